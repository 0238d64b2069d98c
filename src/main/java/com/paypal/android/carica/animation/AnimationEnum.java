/*
 * Names of the status animations, each holding the same string as its value; AnimationActivity
 * maps anim_data to these constants with its own case-sensitive switch.
 */
package com.paypal.android.carica.animation;

public enum AnimationEnum {
    confirmation ("confirmation"),
    processing ("processing"),
    declined ("declined"),
    nonetwork("nonetwork"),
    birthday ("birthday"),
    overlimit1 ("overlimit1"),
    overlimit2 ("overlimit2"),
    under14("under14"),
    signup("signup"),
    remind("remind");

    private final String value;

    AnimationEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        { return value; }
    }
}
