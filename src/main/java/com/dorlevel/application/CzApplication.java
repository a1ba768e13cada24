package com.dorlevel.application;

import com.quadalor.base.KcApplication;

/**
 * Cz 版本的 Application：与 com.quadalor.base.KcApplication 是同一个（getInstance、getContext、addActivity、exit）。
 */
public class CzApplication extends KcApplication {
}
