/*
 * Lists five VBR mode values, ending with VBR_DEFAUT, spelled as written.
 */
package com.fenvaro.lame_component.data.enums

enum class VbrMode {
    VBR_OFF,
    VBR_RH,
    VBR_MTRH,
    VBR_ABR,
    VBR_DEFAUT
}
