/*
 * Holds one string code constant, THIRD_LOGIN, in a companion object.
 */
package com.welvelix.qingsu

class CustomCode {
    companion object{
        const val THIRD_LOGIN = "810001"
    }

}
