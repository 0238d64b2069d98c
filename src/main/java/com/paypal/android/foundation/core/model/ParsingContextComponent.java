/*
 * Snapshot of one parsing-context level, holding a leaf description, an optional id string and an
 * index; ParsingContext saves one on each push and restores it on pop. Its toString renders the
 * level for logs, passing the description and id through a fixed table of allowed characters so
 * that every other character is replaced.
 */
package com.paypal.android.foundation.core.model;

import com.paypal.android.foundation.core.CommonContracts;

class ParsingContextComponent {

    // =========================================================================================
    // CLASS CONSTANTS AND DECLARATIONS
    // =========================================================================================


    //==== Internal Variables

    private static boolean[] validCharTable = getValidCharacterTable();


    //==== Member Variables

    private String leafDescription;
    /**
     * idString may be null, and index is -1 when unset; toString then leaves either one out.
     */
    private String idString;
    private int index;


    // =========================================================================================
    // INITIALIZATION
    // =========================================================================================

    public ParsingContextComponent(String aLeafDescription, String theIdString, int theIndex) {
        CommonContracts.requireNonEmptyString(aLeafDescription);
        CommonContracts.requireAny(theIdString);
        CommonContracts.requireAny(theIndex);


        leafDescription = aLeafDescription;
        idString = theIdString;
        index = theIndex;
    }


    // =========================================================================================
    // PRIVATE METHODS
    // =========================================================================================

    private static boolean[] getValidCharacterTable() {
        final int TOTAL_TABLE_SIZE = 256;
        // The table is indexed by character code, and its entries start as false, so only the
        // ranges and punctuation marked below are kept and every other code under 256 is replaced.
        boolean table[] = new boolean[TOTAL_TABLE_SIZE];

        // Allowed characters:
        //	[0-9], [a-z], [A-Z],
        //	_ . : ; , $ ( ) @ & ' ' - + * =
        //	0xc0..0xff (192 .. 255)

        // digits
        for (int c = 48; c <= 57; ++c) {
            table[c] = true;
        }
        // lowercase alphabet
        for (int c = 97; c <= 122; ++c) {
            table[c] = true;
        }
        // uppercase alphabet
        for (int c = 65; c <= 90; ++c) {
            table[c] = true;
        }
        // punctuation

        table[(int) '_'] = true;
        table[(int) '.'] = true;
        table[(int) ':'] = true;
        table[(int) ';'] = true;
        table[(int) ','] = true;
        table[(int) '$'] = true;
        table[(int) '('] = true;
        table[(int) ')'] = true;
        table[(int) '@'] = true;
        table[(int) '&'] = true;
        table[(int) ' '] = true;
        table[(int) '-'] = true;
        table[(int) '+'] = true;
        table[(int) '*'] = true;
        table[(int) '='] = true;

        // Latin-1 letters
        for (int c = 192; c <= 255; ++c) {
            table[c] = true;
        }

        return table;
    }

    private static String sanitizeString(String anyString) {
        CommonContracts.requireNonNull(anyString);

        //==== Operation
        final char unknownCharacter = '\u00bf';
        final int tableLength = validCharTable.length;

        StringBuilder sb = new StringBuilder();

        for (char c : anyString.toCharArray()) {
            // Characters at or past the table length are replaced too, so nothing beyond the first
            // 256 codes is copied. For example, a/b becomes a, the replacement character, then b,
            // because the slash is not marked in the table.
            if ((c < tableLength) && (validCharTable[c])) {
                sb.append(c);
            } else {
                sb.append(unknownCharacter);
            }
        }

        return sb.toString();
    }


    // =========================================================================================
    // PUBLIC METHODS
    // =========================================================================================


    @Override
    public String toString() {

        //==== Report a sanitized form of the data

        String sanitizedDesc = sanitizeString(leafDescription);
        StringBuilder sb = new StringBuilder(sanitizedDesc);

        // A null id adds nothing, an empty id adds the empty-id marker, and any other id is
        // sanitized and wrapped in the id prefix and suffix.
        if (idString != null) {
            sb.append(idString.length() == 0 ? ParsingContext.EMPTY_ID :
                    (ParsingContext.ID_PREFIX + sanitizeString(idString) + ParsingContext.ID_SUFFIX));
        }

        // Only -1 counts as no index; for index 3 the text [3] is appended.
        if (index != -1) {
            sb.append("[" + index + "]");
        }

        String description = sb.toString();
        CommonContracts.ensureNonEmptyString(description);
        return description;
    }

    public String getLeafDescription() {
        return leafDescription;
    }

    public String getIdString() {
        return idString;
    }

    public int getIndex() {
        return index;
    }

}
