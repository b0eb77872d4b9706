package com.fenvaro.lame_component;

public final class R {
    private R() {
    }
}
