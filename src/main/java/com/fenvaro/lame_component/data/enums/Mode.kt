/*
 * Lists the four mode values: STEREO, JSTEREO, MONO and DEFAULT.
 */
package com.fenvaro.lame_component.data.enums

enum class Mode {
    STEREO, JSTEREO, MONO, DEFAULT
}
