// Stands for androidx.lifecycle.MutableLiveData under its obfuscated name: k = postValue, i = setValue,
// c > 0 while the LiveData has active observers.
package androidx.lifecycle;

public class D_2<T> extends MutableLiveData<T> {
    public volatile int c;

    public void k(T value) {
        postValue(value);
    }

    public void i(T value) {
        setValue(value);
    }

    @Override
    protected void onActive() {
        c = 1;
    }

    @Override
    protected void onInactive() {
        c = 0;
    }
}
