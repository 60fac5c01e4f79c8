// Stands for ProcessCameraProvider.getInstance's transform (camera stand-in): once initialised, the provider takes
// the caller's context and is handed out.
package provider;

import android.content.Context;

public final class ProviderFunction {
    public final Context context;

    public ProviderFunction(int kind, Context context) {
        this.context = context;
    }

    public Object apply(Object cameras) {
        CameraProviderHolder.instance.context = context.getApplicationContext();
        return CameraProviderHolder.instance;
    }
}
