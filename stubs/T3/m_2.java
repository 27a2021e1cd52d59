// Stand-in for the Flutter embedding's standard method codec: a success envelope is [result], an error
// envelope [code, message, details].
package T3;

import java.util.Arrays;

public final class m_2 {
    public static final m_2 a = new m_2();

    public Object a(Object result) {
        return Arrays.asList(result);
    }

    public Object c(String code, String message, Object details) {
        return Arrays.asList(code, message, details);
    }
}
