/*
 * Callback invoked when voice input ends, passing a full name and a selected item.
 */
package com.dorlerex.chexunshi.uitls;

/**
 * @Description 语音说话结束时的监听接口
 */

public interface VoiceCompleteListener {
    public void onVoiceComplete(String fullName, String selectItem);
}
