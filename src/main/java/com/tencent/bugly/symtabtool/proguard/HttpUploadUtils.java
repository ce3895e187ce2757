/*
 * Extracts ELF symbol tables into a zip, fills symbol tables from function address ranges, and
 * uploads symbol files to a remote service as multipart POST requests. It also holds small URI,
 * argument-check, varint, charset and byte helpers. An upload starts in uploadSymbol, which
 * validates the UploadInfo and retries doUpload. doUpload picks the address and form fields,
 * postFile wraps the file and fields into a multipart body, and executePost sends it, follows
 * redirects and returns the response text, which doUpload scans for a zero response code. The
 * static helpers share no state; the three instance counters are touched only through their
 * getters and setters.
 */
package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.android.SymtabConfig;
import com.tencent.bugly.symtabtool.common.file.BinaryFileReader;
import com.tencent.bugly.symtabtool.common.file.FileHelper;
import com.tencent.bugly.symtabtool.common.utils.BuglyLog2;
import com.tencent.bugly.symtabtool.common.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.security.KeyManagementException;

import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Stack;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

/**
 * An instance carries three long counters that only its own setters change; no static member reads
 * or writes them.
 */
@Deprecated
public class HttpUploadUtils {
    private long uploadOffset;
    private long totalSize;
    private long currentSize;

    /**
     * Rejects zero as well as negatives, unlike checkNonNegative, and returns the argument so a
     * caller can validate and assign in one expression; checkPositive(0, "Timeout") throws with
     * the message "Timeout may not be negative or zero".
     */
    public static int checkPositive(int value, String name) {
        if (value <= 0) {
            throw new IllegalArgumentException(name + " may not be negative or zero");
        } else {
            return value;
        }
    }

    /**
     * Long counterpart of checkNonNegative: zero passes, and only values below 0L throw
     * IllegalArgumentException naming the argument.
     */
    public static long checkNonNegativeLong(long value, String name) {
        if (value < 0L) {
            throw new IllegalArgumentException(name + " may not be negative");
        } else {
            return value;
        }
    }

    /**
     * Decodes an unsigned LEB128 value: each byte adds its low seven bits at the next multiple of
     * seven, and a set high bit means another byte follows. Example: bytes E5 8E 26 give 101 + (14
     * << 7) + (38 << 14) = 624485. Being static synchronized, concurrent callers serialize on the
     * class lock, which readSignedVarint shares.
     */
    public synchronized static long readVarint(BinaryFileReader reader) throws IOException {
        long result = 0L;
        long shift = 0L;

        byte currentByte;
        do {
            currentByte = reader.readByte();
            // Masking before the shift drops the sign bits that a negative Java byte brings; Java
            // reduces long shift counts modulo 64, so a byte past the tenth wraps onto low bits
            // instead of raising an error.
            result |= (currentByte & 0x7fL) << (int) shift;
            shift += 7L;
        } while ((currentByte & 0x80) != 0);

        return result;
    }

    /**
     * Sends one POST and returns the response text wrapped in UploadResult, or null on a
     * non-success status, a missing entity or a caught network error. useCustomClient selects the
     * client from createHttpClient, otherwise a default UploadClientBuilder client. Redirect
     * statuses recurse with the Location value, keeping the same flag and body.
     */
    private static UploadResult executePost(String url, boolean useCustomClient, HttpBody body) {
        UploadClient client = null;
        if (useCustomClient) {
            client = createHttpClient();
        } else {
            client = UploadClientBuilder.create().build();
        }

        PostRequest post = new PostRequest(url);
        // Starts from a copy of a freshly built default RequestSettings and overrides only the
        // socket and connect timeouts, both 20000; every other setting keeps the builder's
        // default.
        post.setConfig(RequestSettings.copy(RequestSettings.builder().build())
                .setSocketTimeout(20000).setConnectTimeout(20000).build());
        post.setBody(body);
        //连接获取数据
        ServerResponse response = null;

        try {
            // The progress display is started before the request executes, with 256 as its size
            // argument.
            BuglyLog2.startProgress("Uploading", 256L);
            //真正执行请求
            response = client.execute(post, null);
            //请求响应的状态码
            int statusCode = response.getStatusLine().getStatusCode();
            // Only 200, 201, 202 and 204 count as success; any other status is either one of the
            // four redirect codes checked next or a logged failure that ends in the null return.
            if (200 != statusCode && 201 != statusCode && 202 != statusCode
                    && 204 != statusCode) {
                if (statusCode != 301 && statusCode != 302 && statusCode != 303
                        && statusCode != 307) {
                    BuglyLog2.error("Failed to execute POST for \"%s\"", response.getStatusLine());
                } else {
                    // A redirect without a Location header is logged and falls through to null;
                    // with one, the value read through getSuperclassName becomes the new target.
                    ClassSpec locationPair = response.getFirstHeader("Location");
                    if (locationPair == null) {
                        BuglyLog2.error("Failed to location info of headers to redirect.");
                    } else {
                        String newUrl = locationPair.getSuperclassName();
                        BuglyLog2.error("Connection is redirecting to %s.", newUrl);
                        // The recursive call finishes before this frame's finally block runs, so
                        // this hop's response and client stay open until the next hop has
                        // completed.
                        return executePost(newUrl, useCustomClient, body);
                    }
                }
            } else {
                HttpBody responseEntity = response.getBody();
                if (responseEntity == null) {
                    BuglyLog2.error("Failed because HTTP entity from server is null.");
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    InputStream is = responseEntity.openStream();

                    // 将响应的内容读取到字符串里
                    byte[] buffer = new byte[1024];

                    // Reads 1024-byte chunks until read returns -1, decoding each chunk as UTF-8
                    // and appending it; a 2500-byte body takes reads of 1024, 1024 and 452 bytes.
                    for (int count = 0; (count = is.read(buffer)) != -1; ) {
                        stringBuilder.append(new String(buffer, 0, count, "utf-8"));
                    }
                    BuglyLog2.debug("Response message from server for uploading: %s", stringBuilder.toString());

                    UploadResult result = new UploadResult();
                    result.value = stringBuilder.toString();
                    return result;
                }
            }
        } catch (ConnectionTimeoutException conTimeOutException) {
            // Timeouts, host-connect failures and other IOExceptions are only logged; control then
            // passes through the finally block to the null return.
            BuglyLog2.error("Connection timed out! Please Check your network.");
        } catch (SocketTimeoutException socketTimeoutException) {
            BuglyLog2.error("Socket timed out! Please Check your network.");
        } catch (HostConnectException httpHostConnectException) {
            BuglyLog2.logException(httpHostConnectException);
        } catch (IOException ioException) {
            BuglyLog2.logException(ioException);
        } finally {
            // The client is only closed when closing the response succeeded
            try {
                // Runs on every exit, including the success and redirect returns; the null checks
                // cover a response that was never obtained because execute threw.
                if (response != null) {
                    response.close();
                }

                if (client != null) {
                    client.close();
                }
            } catch (IOException closeException) {
                BuglyLog2.logException(closeException);
            }
        }

        return null;
    }

    /**
     * Wraps fileToUpload and every params entry into one multipart body and posts it through
     * executePost with the custom TLS client. fileType 0 sends the file as MimeType.TEXT and 1 as
     * MimeType.BINARY; any other value is logged and returns null before anything is sent. params
     * must not be null, and its text parts follow the map's iteration order.
     */
    public static UploadResult postFile(String url, boolean channelType, File fileToUpload, int fileType, Map<String, String> params) {
        MimeType contentType;
        switch (fileType) {
            case 0:
                contentType = MimeType.TEXT;
                break;
            case 1:
                contentType = MimeType.BINARY;
                break;
            default:
                BuglyLog2.error("File type is not acceptable");
                return null;
        }


        FilePart fileBody = new FilePart(fileToUpload, contentType);
        MultipartBuilder builder = MultipartBuilder.create().addPart("file", fileBody);
        Iterator entryIterator = params.entrySet().iterator();

        while (entryIterator.hasNext()) {
            Entry<String, String> disableFeatureStringEntry = (Entry) entryIterator.next();
            // Only the value under "app_key" is masked, and only in the debug log; the real value
            // still goes into the part.
            String loggedValue = "app_key".equals(disableFeatureStringEntry.getKey()) ? "***" : disableFeatureStringEntry.getValue();
            BuglyLog2.debug("key = %s, value = %s", disableFeatureStringEntry.getKey(), loggedValue);
            StringPart stringBody = new StringPart((String) disableFeatureStringEntry.getValue(), MimeType.TEXT);
            builder.addPart((String) disableFeatureStringEntry.getKey(), stringBody);
        }


        // The regex replaces everything after "app_key=" up to the next '&' or the end, so
        // x?app_key=abc&app_id=7 is logged as x?app_key=***&app_id=7; a null url is logged as
        // null.
        BuglyLog2.debug("url = %s", url == null ? null : url.replaceAll("app_key=[^&]*", "app_key=***"));

        return executePost(url, true, builder.build());
    }

    /**
     * Translates a legacy HttpParameters map into RequestSettings key by key. Defaults when a key
     * is absent: socket and connect timeouts 0, stale-connection check on, expect-continue off,
     * authentication on, circular redirects off, redirects on with at most 50, relative redirects
     * allowed. The reject-relative flag is inverted into the allow setting. The conn-manager
     * timeout is read as long and cast to int, so values above Integer.MAX_VALUE wrap.
     * Object-valued keys are cast directly and throw ClassCastException if stored with another
     * type.
     */
    public static RequestSettings toRequestConfig(HttpParameters params) {
        //必须加上类型转换
        return RequestSettings.builder()
                .setSocketTimeout(params.getIntParameter("http.socket.timeout", 0)).setStaleConnectionCheckEnabled(
                        params.getBooleanParameter("http.connection.stalecheck", true)).setConnectTimeout(
                        params.getIntParameter("http.connection.timeout", 0)).setExpectContinueEnabled(
                        params.getBooleanParameter("http.protocol.expect-continue", false)).setProxy(
                        (ConnectionParams) params.getParameter("http.route.default-proxy")).setLocalAddress(
                        (InetAddress) params.getParameter("http.route.local-address")).setProxyPreferredAuthSchemes(
                        (Collection) params.getParameter("http.auth.proxy-scheme-pref")).setTargetPreferredAuthSchemes((Collection) params.getParameter("http.auth.target-scheme-pref")).setAuthenticationEnabled(params.getBooleanParameter("http.protocol.handle-authentication", true)).setCircularRedirectsAllowed(params.getBooleanParameter("http.protocol.allow-circular-redirects", false)).setConnectionRequestTimeout((int) params.getLongParameter("http.conn-manager.timeout",
                        0L)).setCookiePolicy((String) params.getParameter("http.protocol.cookie-policy")).setMaxRedirects(params.getIntParameter("http.protocol.max-redirects", 50 )).setRedirectsEnabled(params.getBooleanParameter("http.protocol.handle-redirects", true)).setRelativeRedirectsAllowed(!params.getBooleanParameter("http.protocol.reject-relative-redirect", false)).build();
    }

    /**
     * Collapses an ordered range list and turns the survivors into a new SymbolTable, one entry
     * per range with its start, end and name. A range is dropped when the last kept range's
     * contains reports true for it. The first range is always kept, which also keeps lastElement
     * from being called on an empty Vector. Empty input yields an empty table.
     */
    public static SymbolTable mergeRanges(Vector<FunctionRange> rangeList) {

        Vector ranges = new Vector();

        for (int symbolEntry = 0; symbolEntry < rangeList.size(); ++symbolEntry) {
            FunctionRange functionRange = (FunctionRange) rangeList.get(symbolEntry);
            if (symbolEntry > 0) {
                if (((FunctionRange) ranges.lastElement()).contains(functionRange)) {
                    // A dropped zero-length range hands its name to the next input range before
                    // that one is examined: with A kept and B dropped where start == end, the
                    // following range C takes B's name. This changes the caller's FunctionRange
                    // objects; a dropped zero-length range at the end of the list simply
                    // disappears.
                    if (functionRange.getStart() == functionRange.getEnd() && symbolEntry + 1 < rangeList.size()) {
                        ((FunctionRange) rangeList.get(symbolEntry + 1)).setName(functionRange.getName());
                    }
                } else {
                    ranges.add(functionRange);
                }
            } else {
                ranges.add(functionRange);
            }
        }

        SymbolTable table = new SymbolTable();
        Iterator rangeIterator = ranges.iterator();

        while (rangeIterator.hasNext()) {
            FunctionRange range = (FunctionRange) rangeIterator.next();

            SymbolEntry entry = new SymbolEntry();
            entry.setAddress(range.getStart());
            entry.setEndAddress(range.getEnd());
            entry.setName(range.getName());
            table.addSymbol(entry);
        }

        return table;
    }

    /**
     * Merges rangeList as mergeRanges does, then walks the merged ranges and the entries of
     * symbolTable side by side to build a new table. Unnamed symbols borrow a range's name and
     * bounds, holes before a symbol are filled with the range's name, and ranges for which isAfter
     * holds against the current symbol become entries of their own. A null argument returns null,
     * and an empty range list returns symbolTable untouched. symbolTable is read once through
     * next(), and the loops treat a null from next() as its end.
     */
    public static SymbolTable applyRanges(Vector<FunctionRange> rangeList, SymbolTable symbolTable, String fileFormat) {
        if (rangeList != null && symbolTable != null) {
            if (rangeList.isEmpty()) {
                return symbolTable;
            } else {
                // Same merging as mergeRanges, including renaming the next input range after a
                // dropped zero-length one; mergedRanges holds the caller's objects, so the later
                // setEnd calls change them too.
                Vector mergedRanges = new Vector();

                for (int index = 0; index < rangeList.size(); ++index) {
                    FunctionRange range = (FunctionRange) rangeList.get(index);
                    if (index > 0) {
                        if (((FunctionRange) mergedRanges.lastElement()).contains(range)) {
                            if (range.getStart() == range.getEnd() && index + 1 < rangeList.size()) {
                                ((FunctionRange) rangeList.get(index + 1)).setName(range.getName());
                            }
                        } else {
                            mergedRanges.add(range);
                        }
                    } else {
                        mergedRanges.add(range);
                    }
                }

                SymbolTable result;
                // For an empty symbolTable, the else branch below just copies the merged ranges
                // into the result.
                if (!symbolTable.isEmpty()) { //如果不是空的
                    result = new SymbolTable();
                    //获取下一个
                    SymbolEntry current = symbolTable.next();
                    int i;
                    // Leading ranges for which isAfter holds against the first symbol's address
                    // are copied as standalone entries; i stops at the first range that fails the
                    // test.
                    for (i = 0; i < mergedRanges.size()
                            && ((FunctionRange) mergedRanges.get(i)).isAfter(current.getAddress()); ++i) {
                        SymbolEntry entry = new SymbolEntry();
                        entry.setAddress(((FunctionRange) mergedRanges.get(i)).getStart());
                        entry.setEndAddress(((FunctionRange) mergedRanges.get(i)).getEnd());
                        entry.setName(((FunctionRange) mergedRanges.get(i)).getName());
                        result.addSymbol(entry);
                    }

                    // currentRange is null only when the loop above consumed every range; the main
                    // loop then does not run and all symbols are flushed below.
                    FunctionRange currentRange = i < mergedRanges.size() ? (FunctionRange) mergedRanges.get(i) : null;

                    SymbolEntry nextEntry = null;
                    SymbolEntry lastEntry = null;
                    SymbolEntry previousNext = null;
                    // remaining marks where the flush below starts: the symbol the main loop
                    // stopped on, or null once the table is exhausted.
                    SymbolEntry remaining = current;
                    // Once entered, each pass either emits the current symbol and advances the
                    // table, or advances i and may emit the new range; the loop ends only through
                    // one of its two breaks.
                    while (i < mergedRanges.size()) {
                        // The table ran out while ranges remain: nothing is left to flush, and
                        // current is reset to the last emitted symbol so the tail loop can compare
                        // range starts with its end address.
                        if (current == null) {
                            remaining = current;
                            current = lastEntry;
                            break;
                        }
                        // The range is not behind this symbol, so the symbol is emitted in this
                        // pass and the table advances while i stays put; one range can therefore
                        // serve several consecutive symbols.
                        if (!currentRange.isAfter(current.getAddress())) {
                            // When startsBefore fails for the symbol's address, the symbol takes
                            // the range's name and both bounds only if it is unnamed and
                            // containsAddress holds.
                            if (!currentRange.startsBefore(current.getAddress())) {
                                nextEntry = symbolTable.next();
                                if (currentRange.containsAddress(current.getAddress())) {
                                    if (!current.hasName()) {
                                        current.setName(currentRange.getName());
                                        current.setAddress(currentRange.getStart());
                                        current.setEndAddress(currentRange.getEnd());
                                        // The borrowed end is clipped at the next symbol's start.
                                        // Example: range 0x2000-0x2400 named f, an unnamed symbol
                                        // at 0x2000 and the next symbol at 0x2100 give
                                        // 0x2000-0x2100 named f.
                                        if (nextEntry != null && nextEntry.getAddress() < currentRange.getEnd()) {
                                            current.setEndAddress(nextEntry.getAddress());
                                        }
                                    }
                                }
                            } else {
                                // The range starts before the symbol: if the previously emitted
                                // symbol ends short of this one, the hole up to this symbol's
                                // address gets an entry carrying the range's name.
                                if (previousNext != null && previousNext.getEndAddress() < current.getAddress()) {
                                    // Fill the gap in front of the current symbol with the range's name
                                    SymbolEntry gapEntry = new SymbolEntry();
                                    gapEntry.setAddress(currentRange.getStart());
                                    gapEntry.setName(currentRange.getName());
                                    gapEntry.setEndAddress(current.getAddress());
                                    // The gap starts at the later of the range start and the
                                    // previous end. Example: previous end 0x1000, range start
                                    // 0x1080, symbol at 0x1100 give 0x1080-0x1100; with range
                                    // start 0x0F00 the gap is 0x1000-0x1100.
                                    if (previousNext.getEndAddress() < currentRange.getStart()) {
                                        gapEntry.setAddress(currentRange.getStart());
                                    } else {
                                        gapEntry.setAddress(previousNext.getEndAddress());
                                    }

                                    // A gap whose chosen start equals the symbol address has zero
                                    // length and is not added.
                                    if (gapEntry.getAddress() != gapEntry.getEndAddress()) {
                                        result.addSymbol(gapEntry);
                                    }
                                }

                                // In this branch an unnamed symbol keeps its own start and borrows
                                // only the range's name and end, clipped at the next symbol's
                                // start as in the other branch; a named symbol passes through
                                // unchanged.
                                nextEntry = symbolTable.next();
                                if (!current.hasName()) {
                                    current.setName(currentRange.getName());
                                    current.setEndAddress(currentRange.getEnd());
                                    if (nextEntry != null && nextEntry.getAddress() < currentRange.getEnd()) {
                                        current.setEndAddress(nextEntry.getAddress());
                                    }
                                }
                            }
                            // Every symbol reaching this point is emitted, named or not;
                            // previousNext feeds the gap test and lastEntry the reset used when
                            // the table runs out.
                            result.addSymbol(current);
                            previousNext = current;
                            lastEntry = current;
                            current = nextEntry;
                            continue;
                        }

                        // The range is behind the current symbol, so move to the next range; when
                        // none is left, the current symbol becomes the first entry of the flush.
                        ++i;
                        if (i >= mergedRanges.size()) {
                            remaining = current;
                            break;
                        }

                        currentRange = (FunctionRange) mergedRanges.get(i);
                        // For the "ELF" format, each range reached by this advance has its end
                        // lowered by one before use, on the shared FunctionRange object itself.
                        if (fileFormat.equals("ELF")) {
                            currentRange.setEnd(currentRange.getEnd() - 1L);
                        }

                        // If the new range is not behind the symbol, loop again with the same
                        // symbol so the emitting branch above handles it.
                        if (!currentRange.isAfter(current.getAddress())) {
                            lastEntry = current;
                            continue;
                        }

                        // Otherwise the new range is also behind the symbol and is emitted on its
                        // own; the next pass then advances past it.
                        SymbolEntry entry = new SymbolEntry();
                        entry.setAddress(currentRange.getStart());
                        entry.setEndAddress(currentRange.getEnd());
                        entry.setName(currentRange.getName());
                        result.addSymbol(entry);
                        lastEntry = current;
                    }
                    SymbolEntry following;
                    // Flushes the stopping symbol and every entry still unread from symbolTable,
                    // leaving current on the last one flushed.
                    for (; remaining != null; remaining = following) {
                        //把剩下的符号表都写进去先
                        result.addSymbol(remaining);
                        following = symbolTable.next();
                        current = remaining;
                    }
                    //继续写剩下的
                    while (i < mergedRanges.size()) {
                        FunctionRange range = (FunctionRange) mergedRanges.get(i);
                        // Ranges left after the symbols are added only when they start at or after
                        // the end address of the last symbol written, so a range starting inside
                        // that symbol is dropped.
                        if (!(range.getStart() < current.getEndAddress())) {
                            SymbolEntry entry = new SymbolEntry();
                            entry.setAddress(range.getStart());
                            entry.setEndAddress(range.getEnd());
                            entry.setName(range.getName());
                            result.addSymbol(entry);
                        }

                        ++i;
                    }
                    // The source table is closed only here, after its last next() call above.
                    result.finish();
                    symbolTable.close();
                } else {
                    result = new SymbolTable();

                    for (int index = 0; index < mergedRanges.size(); ++index) {
                        SymbolEntry entry = new SymbolEntry();
                        entry.setAddress(((FunctionRange) mergedRanges.get(index)).getStart());
                        entry.setEndAddress(((FunctionRange) mergedRanges.get(index)).getEnd());
                        entry.setName(((FunctionRange) mergedRanges.get(index)).getName());
                        result.addSymbol(entry);
                    }
                }
                return result;
            }
        } else {
            return null;
        }
    }

    /**
     * Checks a CharSequence for null, then for zero length; whitespace-only text such as a single
     * space passes, unlike requireNotBlank.
     */
    public static <T extends CharSequence> T requireNotEmpty(T value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " may not be null");
        } else if (value == null ? true : value.length() == 0) {
            throw new IllegalArgumentException(name + " may not be empty");
        } else {
            return value;
        }
    }

    /**
     * Clones through the object's public clone method, found by reflection. Null returns null, and
     * a non-Cloneable object throws CloneNotSupportedException at once. getMethod only finds
     * public methods, so a class that leaves Object.clone protected ends in NoSuchMethodError
     * rather than a checked exception.
     */
    public static <T> T cloneObject(T object) throws CloneNotSupportedException {
        if (object == null) {
            return null;
        } else if (!(object instanceof Cloneable)) {
            throw new CloneNotSupportedException();
        } else {
            Class objectClass = object.getClass();
            Method cloneMethod = null;

            try {
                cloneMethod = objectClass.getMethod("clone", new Class[0]);
            } catch (NoSuchMethodException e) {
                throw new NoSuchMethodError(e.getMessage());
            }

            try {
                return (T) cloneMethod.invoke(object, (Object[]) null);
            } catch (InvocationTargetException e) {
                // Exceptions thrown inside clone arrive wrapped; a CloneNotSupportedException is
                // rethrown unwrapped, and any other cause becomes an Error.
                Throwable cause = e.getCause();
                if (!(cause instanceof CloneNotSupportedException)) {
                    throw new Error("Unexpected exception", cause);
                } else {
                    throw (CloneNotSupportedException) cause;
                }
            } catch (IllegalAccessException e) {
                throw new IllegalAccessError(e.getMessage());
            }
        }
    }

    /**
     * Null throws IllegalArgumentException, not NullPointerException, with the given name in the
     * message; the value is returned for inline use.
     */
    public static <T> T requireNonNull(T value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " may not be null");
        } else {
            return value;
        }
    }

    /**
     * For each input file: parse it as ELF, read its symbol table in the configured mode and write
     * a symtab file; then zip all written files into one archive and delete them. Returns the zip
     * path, or null for a null config, no input files, an unreadable canonical path, or when no
     * file parsed. A file that fails to parse is logged and skipped while the rest continue.
     */
    public static String extractSymtabFiles(SymtabConfig config) {
        if (config == null) {
            return null;
        } else {
            String directory = config.getDirectory();
            Vector symtabFiles = new Vector();
            Vector inputFiles = config.getInputFiles();
            if (inputFiles.isEmpty()) {
                return null;
            } else {
                if (inputFiles.size() == 1) {
                    BuglyLog2.info("Extracting symtab file: %s", new Object[]{((File) inputFiles.get(0)).getName()});
                } else if (inputFiles.size() > 1) {
                    BuglyLog2.info("Extracting symtab files of directory: %s", new Object[]{directory});
                }

                HashSet processedFiles = new HashSet();

                String zipBaseName = "buglySymbol";
                int processedCount = 0;

                for (Iterator fileIterator = inputFiles.iterator(); fileIterator.hasNext(); ) {
                    File file = (File) fileIterator.next();

                    String canonicalPath;
                    try {
                        // An IOException here ends the whole run with null, before any zipping.
                        canonicalPath = file.getCanonicalPath(); //请见鬼了，切换成绝对路径
                    } catch (IOException e) {
                        BuglyLog2.logException(e);
                        return null;
                    }
                    // A file is ignored when an earlier successful parse stored the same key,
                    // built from the file name and an id; the stored key uses the parsed file's
                    // getFileId, while this lookup uses ElfInfo.computeFileId of the path.
                    String fileKey = String.format("%s-%s", file.getName(), ElfInfo.computeFileId(canonicalPath));
                    if (processedFiles.contains(fileKey)) {
                        BuglyLog2.debug("This SO file has been processed before. So ignore it.");
                    } else {

                        ElfInfo elfInfo = ElfInfo.parse(canonicalPath);
                        if (elfInfo == null) {
                            BuglyLog2.error("Failed to parse the file!");
                        } else {
                            //如果是解析成功的话，就把
                            processedFiles.add(String.format("%s-%s", file.getName(), elfInfo.getFileId()));
                            SymtabInfo symtabInfo = new SymtabInfo();
                            symtabInfo.setType("ELF");
                            symtabInfo.setBits(elfInfo.getCpuType());
                            symtabInfo.setFileId(elfInfo.getFileId());
                            symtabInfo.setSha1(elfInfo.getDebugId());
                            if (elfInfo.getSoName() != null) {
                                symtabInfo.setModuleName(elfInfo.getSoName());
                            }

                            symtabInfo.setPath(canonicalPath);
                            symtabInfo.setArch(config.getArch(canonicalPath));
                            symtabInfo.setSymtabMode(config.getSymtabMode());
                            // The reader is handed to SymtabInfo before the symbol table is read
                            // and SymtabFile.create runs, and it is closed only after create
                            // returns.
                            symtabInfo.setElfReader(elfInfo.getElfReader());

                            symtabInfo.setToolVersion("2.6.3");
                            symtabInfo.setSymbolTable(elfInfo.readSymbolTable(config.getSymtabMode()));
                            SymtabFile symtabFile = SymtabFile.create(symtabInfo);
                            if (symtabInfo.getElfReader() != null) {
                                symtabInfo.getElfReader().close();
                            }

                            // Only the path reported by the created SymtabFile is kept; these
                            // files form the zip's contents and are deleted afterwards.
                            symtabFiles.add(new File(symtabFile.getSymtabPath()));

                            // Only the first two files contribute to the zip file name
                            if (processedCount < 2) {
                                // Each of the first two parsed files appends _arch_fileId-prefix,
                                // where the prefix is the first five characters of the debug id,
                                // which must be at least that long. Example: arch arm64-v8a, file
                                // id A1 and debug id 1234567 give buglySymbol_arm64-v8a_A1-12345;
                                // a third file adds nothing.
                                zipBaseName = zipBaseName + "_" + config.getArch(canonicalPath) + "_" + elfInfo.getFileId()
                                        + "-" + elfInfo.getDebugId().substring(0, 5);
                            }
                            // Incremented only for parsed files, so skipped or unparsable files do
                            // not use up one of the two name slots.
                            processedCount++;
                        }
                    }
                }

                if (symtabFiles.isEmpty()) {
                    return null;
                } else {
                    String zipName = zipBaseName + ".zip";
                    String zipPath = "";
                    // When resolveOutput gives null for the zip name, the zip goes to directory +
                    // zipName by plain concatenation, so directory needs its own trailing
                    // separator; otherwise config.getOutputPath() is used as it is.
                    if (config.resolveOutput(zipName) == null) {
                        zipPath = directory + zipName;
                    } else {
                        zipPath = config.getOutputPath();
                    }

                    BuglyLog2.info("Begin to zip symtab file: " + zipPath, new Object[0]);
                    // A zip failure is only logged; the path is still returned and the symtab
                    // files are still deleted.
                    boolean zipped = FileHelper.zipFiles(symtabFiles, zipPath);
                    if (!zipped) {
                        BuglyLog2.error("SymtabExtractor: Failed to zip file!");
                    } else {
                        BuglyLog2.info("Successfully zipped symtab file!", new Object[0]);
                    }

                    Iterator symtabIterator = symtabFiles.iterator();

                    while (symtabIterator.hasNext()) {
                        File symtab = (File) symtabIterator.next();
                        if (!symtab.delete()) {
                            // A file that cannot be deleted now is scheduled for deletion when the
                            // JVM exits.
                            symtab.deleteOnExit();
                        }
                    }

                    return zipPath;
                }
            }
        }
    }

    /**
     * Decodes with CharsetConstants.DEFAULT_CHARSET and passes null through.
     */
    public static String bytesToString(byte[] bytes) {
        Charset charset = CharsetConstants.DEFAULT_CHARSET;
        return bytes != null ? new String(bytes, charset) : null;
    }

    public static URI normalizeUri(URI uri) throws URISyntaxException {
        requireNonNull(uri, "URI");
        if (uri.isOpaque()) {
            return uri;
        } else {
            UriBuilder uriBuilder = new UriBuilder(uri);
            if (uriBuilder.getUserInfo() != null) {
                uriBuilder.setUserInfo((String) null);
            }

            String path = uriBuilder.getPath();
            boolean emptyPath = path == null ? true : path.length() == 0;
            if (emptyPath) {
                uriBuilder.setPath("/");
            }

            if (uriBuilder.getHost() != null) {
                uriBuilder.setHost(uriBuilder.getHost().toLowerCase(Locale.ROOT));
            }

            uriBuilder.setFragment((String) null);
            return uriBuilder.build();
        }
    }

    /**
     * Rewrites the scheme, host and port of a non-opaque URI to those of target, optionally drops
     * the fragment and turns an empty path into "/"; opaque URIs are returned as they are.
     */
    public static URI rewriteUri(URI uri, ConnectionParams target, boolean dropFragment) throws URISyntaxException {
        requireNonNull(uri, "URI");
        if (uri.isOpaque()) {
            return uri;
        } else {
            UriBuilder uriBuilder = new UriBuilder(uri);
            // A null target clears scheme and host and sets port -1, leaving a reference with only
            // path, query and possibly fragment.
            if (target == null) {
                uriBuilder.setScheme((String) null);
                uriBuilder.setHost((String) null);
                uriBuilder.setPort(-1);
            } else {
                uriBuilder.setScheme(target.getScheme());
                uriBuilder.setHost(target.getHostName());
                uriBuilder.setPort(target.getPort());
            }

            if (dropFragment) {
                uriBuilder.setFragment((String) null);
            }

            String path = uriBuilder.getPath();
            boolean emptyPath = path == null ? true : path.length() == 0;
            if (emptyPath) {
                uriBuilder.setPath("/");
            }

            return uriBuilder.build();
        }
    }

    /**
     * Resolves referenceUri against baseUri. A reference starting with "?" takes the query branch
     * below and an empty reference gets special handling; any other reference goes through
     * URI.resolve. Both non-query cases then pass through normalizeUriPath, whose
     * URISyntaxException is rethrown as IllegalArgumentException.
     */
    public static URI resolveUri(URI baseUri, URI referenceUri) {
        requireNonNull(baseUri, "Base URI");
        requireNonNull(referenceUri, "Reference URI");
        String reference = referenceUri.toASCIIString();
        if (!reference.startsWith("?")) {
            URI resolved;
            if (!reference.isEmpty()) {
                resolved = baseUri.resolve(referenceUri);
            } else {
                // The empty reference is not passed to URI.resolve; the base is resolved against a
                // fragment-only reference and the text cut at the index that indexOf(35) reports.
                String withFragment = baseUri.resolve(URI.create("#")).toASCIIString();
                resolved = URI.create(withFragment.substring(0, withFragment.indexOf(35)));
            }

            try {
                // normalizeUriPath also throws IllegalArgumentException when the resolved URI has
                // an authority but is not absolute.
                return normalizeUriPath(resolved);
            } catch (URISyntaxException e) {
                throw new IllegalArgumentException(e);
            }
        } else {
            // The query branch skips normalizeUriPath: the base text is cut at queryIndex when
            // found, and the reference text is appended to what remains.
            String base = baseUri.toASCIIString();
            int queryIndex = base.indexOf(63);
            if (queryIndex > -1) {
                base = base.substring(0, queryIndex);
            }

            return URI.create(base + reference);
        }
    }

    /**
     * Collection overload: null and isEmpty() each throw IllegalArgumentException with their own
     * message; the collection is returned unchanged.
     */
    public static <E, T extends Collection<E>> T requireNotEmpty(T collection, String name) {
        if (collection == null) {
            throw new IllegalArgumentException(name + " may not be null");
        } else if (collection.isEmpty()) {
            throw new IllegalArgumentException(name + " may not be empty");
        } else {
            return collection;
        }
    }

    public static void appendSocketAddress(StringBuilder buffer, SocketAddress socketAddress) {
        requireNonNull(buffer, "Buffer");
        requireNonNull(socketAddress, "Socket address");
        if (!(socketAddress instanceof InetSocketAddress)) {
            buffer.append(socketAddress);
        } else {
            InetSocketAddress inetSocketAddress = (InetSocketAddress) socketAddress;
            InetAddress inetAddress = inetSocketAddress.getAddress();
            // An unresolved address has no InetAddress, so host stays null and StringBuilder
            // appends the text "null" before the port.
            Object host = inetAddress != null ? inetAddress.getHostAddress() : inetAddress;
            buffer.append(host).append(':').append(inetSocketAddress.getPort());
        }
    }

    /**
     * Validates info, then calls doUpload at most two times, with Utils.sleep(3000L) before the
     * second try, and returns true on the first success. After two failures, or when validation
     * fails, it logs and returns false; the failure log names a manual-upload page and the file's
     * absolute path. info must not be null.
     */
    public static boolean uploadSymbol(UploadInfo info) {
        boolean valid = false;
        // Required for every upload: appId, appKey, symbolType, file and fileName; the first one
        // missing is logged as a warning and the rest are not checked.
        if (info.appId == null) {
            valid = false;
            BuglyLog2.warn("Uploading info is missing: APP ID");
        } else if (info.appKey == null) {
            valid = false;
            BuglyLog2.warn("Uploading info is missing: APP key");
        } else if (info.symbolType == null) {
            valid = false;
            BuglyLog2.warn("Uploading info is missing: symbol type");
        } else if (info.file == null) {
            valid = false;
            BuglyLog2.warn("Uploading info is missing: file");
        } else if (info.fileName == null) {
            valid = false;
            BuglyLog2.warn("Uploading info is missing: file name");
        } else if (info.buglyVersion != null && info.buglyVersion.equals("2.x")) {
            if (info.symbolType.equals("1")) {
                if (info.channel == null) {
                    valid = false;
                    BuglyLog2.warn("Uploading info is missing: APP channel");
                } else if (info.appVersion == null) {
                    valid = false;
                    BuglyLog2.warn("Uploading info is missing: APP version");
                } else {
                    valid = true;
                }
            } else {
                valid = true;
            }
        } else if (info.bundleId == null) {
            valid = false;
            BuglyLog2.debug("Uploading info for Bugly 1.x is missing: APP package");
        } else if (info.appVersion == null) {
            valid = false;
            BuglyLog2.debug("Uploading info for Bugly 1.x is missing: APP version");
        } else {
            valid = true;
        }

        if (valid) {
            if (info.buglyVersion != null && info.buglyVersion.equals("2.x")) {
                new StringBuilder();
            }

            // The manual-upload page address takes the app id and a pid: types "1" and "3" give
            // pid=1, "2" gives pid=2, and any other type leaves the address ending with '&'.
            StringBuilder manageUrlBuilder = new StringBuilder();
            manageUrlBuilder.append("http://bugly.qq.com/manage");
            manageUrlBuilder.append("?app=");
            manageUrlBuilder.append(info.appId).append("&");
            if (info.symbolType.equals("1") || info.symbolType.equals("3")) {
                manageUrlBuilder.append("pid=1");
            } else if (info.symbolType.equals("2")) {
                manageUrlBuilder.append("pid=2");
            }

            String manageUrl = manageUrlBuilder.toString();

            BuglyLog2.info("Upload symbol file: %s", new Object[]{info.fileName});

            // doUpload returns false both for network errors and for non-zero response codes, so
            // either one leads to the second attempt.
            for (int attempt = 0; attempt < 2; ++attempt) {
                if (attempt > 0) {
                    Utils.sleep(3000L);
                }

                if (doUpload(info)) {
                    BuglyLog2.info("Successfully uploaded.", new Object[0]);
                    return true;
                }
            }

            BuglyLog2.error("Failed to upload symtab file.");
            BuglyLog2.info("You can manually upload the file on Bugly website: %s", new Object[]{manageUrl});
            BuglyLog2.info("The file should be manually uploaded is: %s", new Object[]{info.file.getAbsolutePath()});
            return false;
        } else {
            BuglyLog2.info("Can not upload symtab file.", new Object[0]);
            return false;
        }
    }

    /**
     * True for null, the empty sequence and text made only of whitespace; a tab followed by a
     * space is blank, while " a " is not.
     */
    public static boolean isBlank(CharSequence sequence) {
        if (sequence != null) {
            for (int i = 0; i < sequence.length(); ++i) {
                if (!Character.isWhitespace(sequence.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Null-safe element-by-element comparison: two nulls are equal, one null is not, lengths must
     * match, and elements compare with equals, a null element matching only null.
     */
    public static boolean arraysEqual(Object[] first, Object[] second) {
        if (first == null) {
            return second == null;
        } else if (second == null) {
            return false;
        } else if (first.length != second.length) {
            return false;
        } else {
            for (int i = 0; i < first.length; ++i) {
                Object left = first[i];
                Object right = second[i];
                if (left != null ? !left.equals(right) : right != null) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Reads the whole entity into memory and returns its bytes, or null when openStream yields
     * null. A size above Integer.MAX_VALUE is refused, and a negative size falls back to a
     * starting capacity of 4096. The stream is closed in the finally block, also when the size
     * check throws.
     */
    public static byte[] readEntityBytes(HttpBody entity) throws IOException {
        requireNonNull(entity, "Entity");
        InputStream is = entity.openStream();
        if (is == null) {
            return null;
        }

        try {
            if (entity.getSize() > 2147483647L) {
                throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
            }

            int capacity = (int) entity.getSize();
            if (capacity < 0) {
                capacity = 4096;
            }

            GrowableByteArray buffer = new GrowableByteArray(capacity);

            byte[] chunk = new byte[4096];

            int count;
            // Copies in 4096-byte chunks until read returns -1; GrowableByteArray receives only
            // the count actually read each time.
            while ((count = is.read(chunk)) != -1) {
                buffer.append(chunk, 0, count);
            }
            return buffer.toByteArray();
        } finally {
            is.close();
        }
    }

    /**
     * Encodes input with the named charset; input must be non-null and the name non-empty.
     */
    public static byte[] encodeString(String input, String charsetName) {
        requireNonNull(input, "Input");
        requireNotEmpty(charsetName, "Charset");

        byte[] bytes;
        try {
            bytes = input.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset name falls back to the platform default charset instead of
            // failing.
            bytes = input.getBytes();
        }

        return bytes;
    }

    /**
     * Zero passes; only negative values throw, unlike checkPositive.
     */
    public static int checkNonNegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " may not be negative");
        } else {
            return value;
        }
    }

    /**
     * Decodes a signed LEB128 value: the same seven-bit groups as readVarint, with bit 0x40 of the
     * last byte as the sign, extended by OR-ing in every bit from the final shift upward. Example:
     * the single byte 7F gives 127 with shift 7 and the sign set, so -128 | 127 = -1; bytes 80 7F
     * give 16256 with shift 14, then -16384 | 16256 = -128.
     */
    public synchronized static long readSignedVarint(BinaryFileReader reader) throws IOException {
        long result = 0L;
        long shift = 0L;

        byte currentByte;
        boolean negative;
        do {
            currentByte = reader.readByte();
            result |= (currentByte & 0x7fL) << (int) shift;
            shift += 7L;
            // negative is recomputed for every byte, so only the last byte's bit decides the sign.
            negative = (currentByte & 0x40) != 0;
        } while ((currentByte & 0x80) != 0);

        // Sign-extend when the sign bit of the last byte is set
        return negative ? -(1L << (int) shift) | result : result;
    }

    /**
     * Derives a ConnectionParams from an absolute URI's host, port and scheme; null and relative
     * URIs give null. When getHost is null, host and port are parsed by hand from the authority
     * text.
     */
    public static ConnectionParams lookupConnection(URI uri) {
        if (uri == null) {
            return null;
        } else {
            ConnectionParams target = null;
            if (!uri.isAbsolute()) {
                return target;
            } else {
                int port = uri.getPort();
                String hostName = uri.getHost();
                // java.net.URI leaves the host null when the authority does not parse as
                // server-based, for example a host name with an underscore; the raw authority is
                // used instead.
                if (hostName == null) {
                    hostName = uri.getAuthority();
                    if (hostName != null) {
                        // Everything up to and including the first '@' is dropped; an authority
                        // ending in '@' leaves no host.
                        int atIndex = hostName.indexOf('@');
                        if (atIndex >= 0) {
                            if (hostName.length() > atIndex + 1) {
                                hostName = hostName.substring(atIndex + 1);
                            } else {
                                hostName = null;
                            }
                        }

                        if (hostName != null) {
                            // Digits right after the first ':' become the port, stopping at the
                            // first non-digit: user@my_host:8080x gives host my_host and port
                            // 8080. With no digits, or digits too many for an int such as
                            // 99999999999, the port keeps the value from uri.getPort().
                            int colonIndex = hostName.indexOf(':');
                            if (colonIndex >= 0) {
                                int digitCount = 0;
                                int portStart = colonIndex + 1;

                                for (int pos = portStart; pos < hostName.length() && Character.isDigit(hostName.charAt(pos)); ++pos) {
                                    ++digitCount;
                                }

                                if (digitCount > 0) {
                                    try {
                                        port = Integer.parseInt(hostName.substring(portStart, portStart + digitCount));
                                    } catch (NumberFormatException e) {
                                        ;
                                    }
                                }

                                hostName = hostName.substring(0, colonIndex);
                            }
                        }
                    }
                }

                String scheme = uri.getScheme();

                try {
                    // A blank host leaves target null, and an IllegalArgumentException from the
                    // ConnectionParams constructor is swallowed, also yielding null.
                    if (!isBlank(hostName)) {
                        target = new ConnectionParams(hostName, port, scheme);
                    }
                } catch (IllegalArgumentException e) {
                    ;
                }

                return target;
            }
        }
    }

    /**
     * Like requireNotEmpty but also rejects whitespace-only text through isBlank; null gets its
     * own message.
     */
    public static <T extends CharSequence> T requireNotBlank(T value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " may not be null");
        } else if (isBlank(value)) {
            throw new IllegalArgumentException(name + " may not be blank");
        } else {
            return value;
        }
    }

    /**
     * Only UnsupportedCharsetException maps to null; other exceptions from Charset.forName, such
     * as the IllegalArgumentException for a null name, propagate.
     */
    public static Charset lookupCharset(String charsetName) {
        try {
            return Charset.forName(charsetName);
        } catch (UnsupportedCharsetException e) {
            return null;
        }
    }

    /**
     * Builds the upload address and form fields from info, posts the file once through postFile,
     * and returns true only when the response text carries a response code of 0.
     */
    private static boolean doUpload(UploadInfo info) {
        StringBuilder progressUrl = new StringBuilder();

        // The setting "bugly.symtab.uploadUrl" (a system property) replaces the built-in addresses.
        String uploadServer = System.getProperty("bugly.symtab.uploadUrl");
        // info.useInternalServer is consulted only when the system property is unset; when the
        // flag is false the public address is used.
        if (uploadServer != null) {
            progressUrl.append(uploadServer);
        } else if (info.useInternalServer) {
            //内部版本
            progressUrl.append("http://upload.internal.example/openapi/file/upload/symbol");
        } else {
            progressUrl.append("https://api.bugly.qq.com/openapi/file/upload/symbol");
        }

        // app_key and app_id go URL-encoded into the query string and are sent again as multipart
        // fields below.
        String uploadUrl = progressUrl.toString() + "?" + Utils.urlEncodeString("app_key") + "=" + Utils.urlEncodeString(info.appKey) + "&" + Utils.urlEncodeString("app_id") + "=" +
                Utils.urlEncodeString(info.appId);

        // A fresh HashMap per call, so the text parts reach the multipart body in HashMap
        // iteration order, not insertion order.
        Map<String, String> params = new HashMap<>();
        params.put("api_version", "1");
        params.put("app_id", info.appId);
        params.put("app_key", info.appKey);
        params.put("symbolType", info.symbolType);
        params.put("fileName", info.fileName);
        if (info.bundleId != null) {
            params.put("bundleId", info.bundleId);
        }

        if (info.appVersion != null) {
            params.put("productVersion", info.appVersion);
        }

        int fileType;
        // Symbol type "1" is sent as text (fileType 0) and carries channel when one is set; every
        // other type is sent as binary (fileType 1).
        if (!info.symbolType.equals("1")) {
            fileType = 1;
        } else {
            if (info.channel != null) {
                params.put("channel", info.channel);
            }

            params.put("productVersion", info.appVersion);
            fileType = 0;
        }

        UploadResult result = null;
        result = postFile(uploadUrl, true, info.file, fileType, params);

        if (result != null && result.value != null) {
            // The server field is matched under the spelling "reponseCode" with a quoted run of
            // digits: {"reponseCode":"0"} gives true, while "5" logs a warning and gives false. A
            // body without the field, or digits beyond int range, also gives false.
            Pattern pattern = Pattern.compile("\"reponseCode\":\"([\\d]+)\"");
            Matcher matcher = pattern.matcher(result.value);
            if (matcher.find() && matcher.groupCount() == 1) {
                try {
                    int responseCode = Integer.parseInt(matcher.group(1));
                    if (responseCode == 0) {
                        return true;
                    }

                    BuglyLog2.warn("ReponseCode from server is %s.", matcher.group(1));
                } catch (NumberFormatException e) {
                    ;
                }
            }
        }

        return false;
    }

    /**
     * False for null and empty input; true as soon as any character is whitespace.
     */
    public static boolean containsWhitespace(CharSequence sequence) {
        if (sequence == null) {
            return false;
        } else {
            for (int i = 0; i < sequence.length(); ++i) {
                if (Character.isWhitespace(sequence.charAt(i))) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Used by resolveUri. Opaque URIs and URIs without an authority come back unchanged, and an
     * authority without a scheme throws IllegalArgumentException. Otherwise dot segments are
     * removed from the path, and scheme and host are lowercased.
     */
    private static URI normalizeUriPath(URI uri) throws URISyntaxException {
        if (uri.isOpaque()) {
            return uri;
        } else if (uri.getAuthority() == null) {
            return uri;
        } else if (!uri.isAbsolute()) {
            throw new IllegalArgumentException("Base URI must be absolute");
        } else {
            UriBuilder uriBuilder = new UriBuilder(uri);
            String path = uriBuilder.getPath();
            if (path != null && !path.equals("/")) {
                // Segments are split on '/'; empty and "." segments are skipped, ".." pops the
                // previous segment and is ignored at the root, and the rest are rejoined each with
                // a leading '/'. Example: /a/./b/../c gives /a/c, and /../x gives /x.
                String[] segments = path.split("/");
                Stack segmentStack = new Stack();
                String[] segmentArray = segments;
                int segmentCount = segments.length;

                for (int i = 0; i < segmentCount; ++i) {
                    String segment = segmentArray[i];
                    if (!segment.isEmpty() && !".".equals(segment)) {
                        if (!"..".equals(segment)) {
                            segmentStack.push(segment);
                        } else if (!segmentStack.isEmpty()) {
                            segmentStack.pop();
                        }
                    }
                }

                StringBuilder normalizedPath = new StringBuilder();
                Iterator segmentIterator = segmentStack.iterator();

                while (segmentIterator.hasNext()) {
                    String segment = (String) segmentIterator.next();
                    normalizedPath.append('/').append(segment);
                }

                // When lastIndexOf(47) points at the path's final character, a closing '/' is
                // appended, so /a/b/../ becomes /a/.
                if (path.lastIndexOf(47) == path.length() - 1) {
                    normalizedPath.append('/');
                }

                uriBuilder.setPath(normalizedPath.toString());
            }

            // A path that is null or exactly "/" skips the segment step above but is still
            // followed by this lowercasing of scheme and host.
            if (uriBuilder.getScheme() != null) {
                uriBuilder.setScheme(uriBuilder.getScheme().toLowerCase(Locale.ROOT));
            }

            if (uriBuilder.getHost() != null) {
                uriBuilder.setHost(uriBuilder.getHost().toLowerCase(Locale.ROOT));
            }

            return uriBuilder.build();
        }
    }

    /**
     * Creates a TLS SSLContext initialised with null key managers, trust managers and random
     * source, which makes init use the installed defaults; both checked failures are rethrown as
     * SslInitException with the original as cause.
     */
    public static SSLContext createTlsContext() throws SslInitException {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, null);
            return context;
        } catch (NoSuchAlgorithmException e) {
            throw new SslInitException(e.getMessage(), e);
        } catch (KeyManagementException e) {
            throw new SslInitException(e.getMessage(), e);
        }
    }

    /**
     * Builds the client that executePost uses when asked for the custom one: a default-initialised
     * TLS context wrapped in TlsSocketFactory with null protocol and cipher-suite arrays and the
     * default hostname verifier.
     */
    private static UploadClient createHttpClient() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, null);
            TlsSocketFactory socketFactory = new TlsSocketFactory(context, (String[]) null, (String[]) null, TlsSocketFactory.defaultHostnameVerifier());
            return UploadClientBuilder.create().setSslSocketFactory(socketFactory).build();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Either TLS setup failure is printed to standard error, and the method returns null
        // instead of throwing.
        return null;
    }

    /**
     * A new instance starts with uploadOffset at -1 and both sizes at 0; only the setters below
     * change them afterwards.
     */
    public HttpUploadUtils() {
        this.uploadOffset = -1L;
        this.totalSize = 0L;
        this.currentSize = 0L;
    }

    public long getUploadOffset() {
        return this.uploadOffset;
    }

    public synchronized void setDelay(long delay) {
        // No-op.
    }

    public synchronized void setRemark(String remark) {
        // No-op.
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public synchronized void setUploadOffset(long uploadOffset) {
        this.uploadOffset = uploadOffset;
    }

    public long getCurrentSize() {
        return this.currentSize;
    }

    public synchronized void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public synchronized void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }
}
