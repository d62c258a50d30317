/*
 * Exposes one boolean blur setting, written and read through a setter and getter pair.
 */
package org.norvirel.criticalhithelper1_21_5.client;

// メニューのぼかし設定: GameOptionsMixin がゲームのオプションに実装する
public interface BlurBackgroundOption {
    void setBlurBackground(boolean value);
    boolean getBlurBackground();
}
