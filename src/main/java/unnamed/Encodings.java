package unnamed;

import java.nio.charset.Charset;

public final class Encodings {
    public static final Charset DEFAULT = CharsetHolder.UTF_8;
}
