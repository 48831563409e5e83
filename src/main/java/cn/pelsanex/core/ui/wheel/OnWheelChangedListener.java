package cn.pelsanex.core.ui.wheel;

/**
 * Told when the selected item of a wheel changes.
 */
public interface OnWheelChangedListener {
    /**
     * Called only when the value really changes, after it is stored, so wheel.getCurrentItem()
     * already equals newValue.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
