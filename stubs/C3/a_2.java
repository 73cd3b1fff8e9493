// Part of the DanmakuFlameMaster stand-in (the library is not served): the loader that reads danmaku data from a stream.
// getDataSource() gives the text read, for a parser's e(...).
package C3;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import master.flame.danmaku.danmaku.loader.IllegalDataException;

public class a_2 {
    private String dataSource;

    public void a(InputStream stream) throws IllegalDataException {
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            dataSource = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalDataException("danmaku data can't be read", e);
        }
    }

    public String getDataSource() {
        return dataSource;
    }
}
