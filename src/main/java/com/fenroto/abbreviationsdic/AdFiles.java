/*
 * Holds one public static int counter, WORDS, starting at zero, inside a serializable class.
 */
package com.fenroto.abbreviationsdic;

import java.io.Serializable;

public class AdFiles implements Serializable {
    private static final long serialVersionUID = 1L;

    public static int WORDS = 0;
}
