/*
 * Runs the symbol table tool end to end and needs gcc on the PATH. A C file is compiled into a
 * shared library with debug info, and the tool's zip is opened. The tab-separated lines of its
 * first entry are parsed for the two functions' address ranges. The zip is then posted to a JDK
 * HttpServer whose URL is passed in a system property, and the captured multipart body is
 * inspected.
 */
package com.tencent.bugly.symtabtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tencent.bugly.symtabtool.android.SymtabConfig;
import com.tencent.bugly.symtabtool.common.utils.BuglyLog2;
import com.tencent.bugly.symtabtool.proguard.HttpUploadUtils;
import com.tencent.bugly.symtabtool.proguard.UploadInfo;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Builds a small shared library with gcc -g, extracts its symbol table with the tool, checks the
 * functions, lines and address ranges in it, and uploads the zip to a local server that stands
 * in for the symbol server.
 */
public class SymtabToolTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void extractsAndUploadsSymbolTable() throws Exception {
        BuglyLog2.setDebugEnabled(true);
        File source = temp.newFile("demo.c");
        Files.write(source.toPath(), ("int add_numbers(int a, int b)\n{\n    return a + b;\n}\n\n"
                + "int twice(int x)\n{\n    return add_numbers(x, x);\n}\n").getBytes(StandardCharsets.US_ASCII));
        File library = new File(temp.getRoot(), "libdemo.so");
        // -O0 keeps twice calling add_numbers instead of inlining it. inheritIO puts compiler
        // errors in the test output, and a nonzero exit code fails the next assertion.
        Process gcc = new ProcessBuilder("gcc", "-g", "-gdwarf-4", "-O0", "-shared", "-fPIC", "-o",
                library.getPath(), source.getPath()).inheritIO().start();
        assertEquals(0, gcc.waitFor());

        String zipPath = HttpUploadUtils.extractSymtabFiles(new SymtabConfig(library.getPath(), null, true));
        assertNotNull(zipPath);
        String symtab;
        try (ZipFile zip = new ZipFile(zipPath)) {
            // Only the zip's first entry is read as the symbol table.
            ZipEntry entry = zip.entries().nextElement();
            symtab = new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8);
        }
        long addStart = -1;
        long addEnd = -1;
        long twiceStart = -1;
        for (String line : symtab.split("\n")) {
            // Fields are start address in hex, end address in hex, function name and source
            // location. For example, "1119" parses to 0x1119 = 4377.
            String[] fields = line.split("\t");
            if (fields.length >= 4 && fields[2].matches("add_numbers|twice")) {
                System.out.println("function " + fields[2] + " [0x" + fields[0] + ", 0x" + fields[1] + ") " + fields[3]);
                long start = Long.parseLong(fields[0], 16);
                long end = Long.parseLong(fields[1], 16);
                if (fields[2].equals("add_numbers")) {
                    // Only the first add_numbers line sets the start and checks the location.
                    // Every later one moves addEnd, so addEnd ends at the last range's end.
                    if (addStart < 0) {
                        addStart = start;
                        assertTrue(fields[3], fields[3].endsWith("demo.c:2"));
                    }
                    addEnd = end;
                } else if (twiceStart < 0) {
                    twiceStart = start;
                }
            }
        }
        assertTrue(symtab, symtab.contains("Format:\tELF/"));
        // add_numbers must start at 0x100 or later and have a non-empty range, and twice must
        // begin at or after add_numbers ends.
        assertTrue(addStart >= 256 && addEnd > addStart && twiceStart >= addEnd);

        // Port 0 picks a free port on loopback, and a backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        server.createContext("/upload", exchange -> {
            // The whole request body is kept so the multipart fields can be checked once the
            // upload returns.
            received.write(exchange.getRequestBody().readAllBytes());
            byte[] answer = "{\"reponseCode\":\"0\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            // The property is cleared in finally so it can't leak into other tests, even when the
            // upload fails.
            System.setProperty("bugly.symtab.uploadUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/upload");
            UploadInfo info = new UploadInfo();
            info.appId = "demo-app";
            info.appKey = "demo-key";
            info.buglyVersion = "2.x";
            info.symbolType = "2";
            info.file = new File(zipPath);
            info.fileName = info.file.getName();
            assertTrue(HttpUploadUtils.uploadSymbol(info));
        } finally {
            server.stop(0);
            System.clearProperty("bugly.symtab.uploadUrl");
        }
        // ISO-8859-1 maps each byte to one char, so the binary zip bytes don't disturb the text
        // parts being matched.
        String body = received.toString("ISO-8859-1");
        assertTrue(body.contains("name=\"file\"; filename=\"" + new File(zipPath).getName() + "\""));
        // This checks the exact layout of the app_id part: disposition, its own Content-Type line,
        // a blank line, the value and CRLF.
        assertTrue(body.contains("name=\"app_id\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\ndemo-app\r\n"));
    }
}
