/*
 * Packs five text fields into one string and unpacks them, for use as a single text value.
 * fields(...) joins them with U+001F, and fields(String) splits them back into exactly FIELD_COUNT
 * trimmed entries. Field 3 holds a space-separated descriptor whose last token is built by
 * targetToken. On the reading side, operationTokens splits that descriptor and selectedProvinceId
 * finds the province token in it.
 */
package com.raldevex.network;

import java.util.UUID;

public final class CrownRecordsOperationWire {
    /**
     * Used both to join fields and as the regex for split. The character has no special meaning in
     * a regex, so it is matched literally.
     */
    public static final String FIELD_SEPARATOR = "\u001F";
    public static final int FIELD_COUNT = 5;
    public static final String ALL_TARGET_TOKEN = "all";
    public static final String PROVINCE_TARGET_PREFIX = "province:";

    private CrownRecordsOperationWire() {
    }

    public static String fields(String name, String attackerFaction, String defenderFaction, String descriptor, String notes) {
        return NetworkWireStrings.safe(name) + FIELD_SEPARATOR
                + NetworkWireStrings.safe(attackerFaction) + FIELD_SEPARATOR
                + NetworkWireStrings.safe(defenderFaction) + FIELD_SEPARATOR
                + NetworkWireStrings.safe(descriptor) + FIELD_SEPARATOR
                + NetworkWireStrings.safe(notes);
    }

    public static String[] fields(String payload) {
        // A limit of -1 keeps trailing empty pieces. For example, "a" + SEP + "b" gives
        // ["a","b","","",""]. Pieces past the fifth are dropped, and a null payload gives five
        // empty strings.
        String[] raw = (payload == null ? "" : payload).split(FIELD_SEPARATOR, -1);
        String[] result = new String[FIELD_COUNT];
        for (int i = 0; i < result.length; i++) {
            result[i] = i < raw.length && raw[i] != null ? raw[i].trim() : "";
        }
        return result;
    }

    public static String scheduleRaid(String name, String attackerFaction, String defenderFaction, String raidType,
                                      String raidPurpose, String targetScope, UUID selectedProvinceId, String notes) {
        return fields(name, attackerFaction, defenderFaction,
                operationDescriptor(raidType, raidPurpose, targetScope, selectedProvinceId), notes);
    }

    /**
     * Joins the four parts with single spaces. The last part is always targetToken's result.
     */
    public static String operationDescriptor(String raidType, String raidPurpose, String targetScope, UUID selectedProvinceId) {
        return NetworkWireStrings.safe(raidType)
                + " " + NetworkWireStrings.safe(raidPurpose)
                + " " + NetworkWireStrings.safe(targetScope)
                + " " + targetToken(selectedProvinceId);
    }

    /**
     * A null id gives "all", and any other id gives "province:" followed by the UUID's toString
     * form.
     */
    public static String targetToken(UUID selectedProvinceId) {
        return selectedProvinceId == null ? ALL_TARGET_TOKEN : PROVINCE_TARGET_PREFIX + selectedProvinceId;
    }

    /**
     * Returns the first token that starts with the prefix. Text after the prefix that is not a
     * valid UUID makes UUID.fromString throw IllegalArgumentException. With no such token it
     * returns null, which matches targetToken(null) writing "all".
     */
    public static UUID selectedProvinceId(String[] fields) {
        for (String token : operationTokens(fields)) {
            if (token.startsWith(PROVINCE_TARGET_PREFIX)) {
                return UUID.fromString(token.substring(PROVINCE_TARGET_PREFIX.length()));
            }
        }
        return null;
    }

    public static String[] operationTokens(String[] fields) {
        // Commas and pipes become spaces, so "a,b|c" gives the tokens a, b and c. A blank
        // descriptor returns an empty array instead of splitting "" into one empty token.
        String descriptor = optionalField(fields, 3).replace(',', ' ').replace('|', ' ');
        return descriptor.isBlank() ? new String[0] : descriptor.trim().split("\\s+");
    }

    /**
     * A null array, a null element, a negative index or one past the end all give "".
     */
    public static String optionalField(String[] fields, int index) {
        return fields != null && index >= 0 && index < fields.length && fields[index] != null
                ? fields[index].trim()
                : "";
    }
}
