package app.render;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stands in for the device's OpenGL ES 1.0 (GL10), which Robolectric does not provide: every call
 * does nothing and is counted by name, and glGenTextures hands out increasing ids.
 */
public final class StubGL10 implements InvocationHandler {
    public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, this);
    public final HashMap<String, Integer> calls = new HashMap<String, Integer>();
    private int nextTexture = 1;

    public int count(String name) {
        Integer n = calls.get(name);
        return n == null ? 0 : n;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        calls.merge(method.getName(), 1, Integer::sum);
        if (method.getName().equals("glGenTextures") && args[1] instanceof int[]) {
            for (int i = 0; i < (Integer) args[0]; i++)
                ((int[]) args[1])[(Integer) args[2] + i] = nextTexture++;
        }
        Class<?> type = method.getReturnType();
        return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
    }
}
