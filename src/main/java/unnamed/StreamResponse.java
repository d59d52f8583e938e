/*
 * Holds a response body both as an InputStream and as a Reader, together with its charset; isUtf8
 * treats a null charset as UTF-8.
 */
package unnamed;

import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.Charset;

public class StreamResponse {
    private Charset charset;
    private InputStream inputStream;

    private Reader reader;

    public StreamResponse(Charset charset, InputStream inputStream, Reader reader) {
        this.charset = charset;
        this.inputStream = inputStream;
        this.reader = reader;
    }

    public InputStream getInputStream() {
        return this.inputStream;
    }

    public Reader getReader() {
        return this.reader;
    }

    public boolean isUtf8() {
        return charset == null || charset.equals(Charsets.UTF_8);
    }
}
