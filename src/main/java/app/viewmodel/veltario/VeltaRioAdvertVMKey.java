package app.viewmodel.veltario;

import xu.a_2;

public final class VeltaRioAdvertVMKey implements a_2 {
    public static String getKey() {
        // The key derives only from getClassName(), so changing that name changes the key.
        return zt.b_2.c(VeltaRioAdvertVMName.getClassName());
    }
}
