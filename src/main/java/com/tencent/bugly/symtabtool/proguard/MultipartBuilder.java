/*
 * addPart records a name and an entity in two parallel vectors. build writes each part in
 * insertion order as a boundary line, a Content-Disposition header, its Content-Type and its
 * bytes, then writes the closing boundary, all into memory. Only a FilePart gets a filename
 * attribute.
 */
package com.tencent.bugly.symtabtool.proguard;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.Vector;

import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;

/**
 * Builds a multipart/form-data body from named parts, in the order they were added.
 */
public final class MultipartBuilder {
    /**
     * A random UUID without its hyphens gives a 32-character hex boundary, new for every builder.
     */
    private final String boundary = UUID.randomUUID().toString().replace("-", "");
    /**
     * Kept in step by addPart, so index i of names labels index i of parts.
     */
    private final Vector<String> names = new Vector<>();
    private final Vector<AbstractHttpEntity> parts = new Vector<>();

    private MultipartBuilder() {
    }

    public static MultipartBuilder create() {
        return new MultipartBuilder();
    }

    public MultipartBuilder addPart(String name, AbstractHttpEntity part) {
        names.add(name);
        parts.add(part);
        return this;
    }

    public HttpBody build() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (int i = 0; i < parts.size(); i++) {
                AbstractHttpEntity part = parts.get(i);
                StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n");
                head.append("Content-Disposition: form-data; name=\"").append(names.get(i)).append('"');
                if (part instanceof FilePart) {
                    head.append("; filename=\"").append(((FilePart) part).fileName).append('"');
                }
                head.append("\r\nContent-Type: ").append(part.getContentType().getValue()).append("\r\n\r\n");
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                part.writeTo(out);
                out.write("\r\n".getBytes(StandardCharsets.US_ASCII));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.US_ASCII));
        } catch (IOException e) {
            // Write errors from a part are rethrown unchecked, so build declares no IOException.
            throw new UncheckedIOException(e);
        }
        ByteArrayEntity body = new ByteArrayEntity(out.toByteArray());
        // The boundary named here must be the one written between the parts, so both come from the
        // same field.
        body.setContentType("multipart/form-data; boundary=" + boundary);
        return new HttpBody(body);
    }
}
