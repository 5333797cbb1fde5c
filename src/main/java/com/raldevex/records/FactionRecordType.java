/*
 * Enumerates the kinds of faction record, each with a lowercase id used for parsing and a display
 * name used for listing. parse turns text back into a constant by trimming and lowercasing it,
 * then scanning the constants in declaration order. formatCatalog renders all display names as one
 * comma-separated line. Changing an id changes which text parse accepts, and reordering constants
 * changes the catalog order.
 */
package com.raldevex.records;

import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;

public enum FactionRecordType {
    CHRONICLE_ENTRY("chronicle_entry", "Chronicle Entry"),
    FOUNDING_RECORD("founding_record", "Founding Record"),
    LOCAL_LAW("local_law", "Local Law"),
    DECREE("decree", "Decree"),
    POLICY("policy", "Policy"),
    COURT_RULING("court_ruling", "Court Ruling"),
    LICENSE("license", "License"),
    TRADE_LICENSE("trade_license", "Trade License"),
    AIRSHIP_LICENSE("airship_license", "Airship License"),
    PORT_LICENSE("port_license", "Port License"),
    BUILD_PERMIT("build_permit", "Build Permit"),
    LAND_RIGHTS("land_rights", "Land Rights"),
    PROPERTY_DEED("property_deed", "Property Deed"),
    EASEMENT("easement", "Easement"),
    MINING_RIGHTS("mining_rights", "Mining Rights"),
    RESOURCE_RIGHTS("resource_rights", "Resource Rights"),
    FARMING_RIGHTS("farming_rights", "Farming Rights"),
    HARBOR_RIGHTS("harbor_rights", "Harbor Rights"),
    COMPANY_CHARTER("company_charter", "Company Charter"),
    GUILD_CHARTER("guild_charter", "Guild Charter"),
    COMPANY_ORDER("company_order", "Company Order"),
    COUNCIL_MINUTES("council_minutes", "Council Minutes"),
    MEETING_MINUTES("meeting_minutes", "Meeting Minutes"),
    INCIDENT_REPORT("incident_report", "Incident Report"),
    CRIME_REPORT("crime_report", "Crime Report"),
    PATROL_REPORT("patrol_report", "Patrol Report"),
    RAID_REPORT("raid_report", "Raid Report"),
    WAR_REPORT("war_report", "War Report"),
    BATTLE_REPORT("battle_report", "Battle Report"),
    SIEGE_REPORT("siege_report", "Siege Report"),
    TREATY_NOTICE("treaty_notice", "Treaty Notice"),
    DIPLOMATIC_NOTE("diplomatic_note", "Diplomatic Note"),
    ALLIANCE_NOTICE("alliance_notice", "Alliance Notice"),
    BORDER_NOTICE("border_notice", "Border Notice"),
    INTER_FACTION_CONTRACT("inter_faction_contract", "Inter-Faction Contract"),
    TRADE_CONTRACT("trade_contract", "Trade Contract"),
    EMPLOYMENT_CONTRACT("employment_contract", "Employment Contract"),
    MERCENARY_CONTRACT("mercenary_contract", "Mercenary Contract"),
    CONSTRUCTION_CONTRACT("construction_contract", "Construction Contract"),
    SUPPLY_CONTRACT("supply_contract", "Supply Contract"),
    LOAN_NOTE("loan_note", "Loan Note"),
    DEBT_NOTE("debt_note", "Debt Note"),
    TAX_NOTICE("tax_notice", "Tax Notice"),
    TARIFF_NOTICE("tariff_notice", "Tariff Notice"),
    BOUNTY_NOTICE("bounty_notice", "Bounty Notice"),
    WARRANT("warrant", "Warrant"),
    PROVINCE_LOG("province_log", "Province Log"),
    COMPANY_REPORT("company_report", "Company Report"),
    TREASURY_REPORT("treasury_report", "Treasury Report"),
    CENSUS("census", "Census"),
    INVENTORY_MANIFEST("inventory_manifest", "Inventory Manifest"),
    CONVOY_MANIFEST("convoy_manifest", "Convoy Manifest"),
    LOGISTICS_ORDER("logistics_order", "Logistics Order"),
    CONSTRUCTION_ORDER("construction_order", "Construction Order"),
    PUBLIC_NOTICE("public_notice", "Public Notice"),
    PRIVATE_MEMO("private_memo", "Private Memo"),
    RUMOR("rumor", "Rumor"),
    CULTURAL_RECORD("cultural_record", "Cultural Record"),
    RELIGIOUS_EDICT("religious_edict", "Religious Edict"),
    ARCHIVE_NOTE("archive_note", "Archive Note"),
    OTHER("other", "Other");

    /**
     * Each id is the lowercase form of the constant's name, for example TRADE_LICENSE has
     * trade_license, so parse can match by id or by name.
     */
    private final String id;
    private final String displayName;

    FactionRecordType(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String id() {
        return id;
    }

    public String displayName() {
        return displayName;
    }

    public static FactionRecordType parse(String value) {
        String normalized = value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
        for (FactionRecordType type : values()) {
            // Both accepted spellings meet here: " Trade_License " and "TRADE_LICENSE" both
            // normalize to trade_license and return TRADE_LICENSE.
            if (type.id.equals(normalized) || type.name().equalsIgnoreCase(normalized)) {
                return type;
            }
        }
        // The message quotes the raw input rather than the normalized text, so callers can show
        // exactly what was rejected.
        throw new IllegalArgumentException("Unknown faction record type: " + value);
    }

    /**
     * Joins display names in declaration order with ", ", giving "Chronicle Entry, Founding
     * Record, ..., Other"; the result changes whenever constants are added or reordered.
     */
    public static String formatCatalog() {
        return Arrays.stream(values())
                .map(FactionRecordType::displayName)
                .collect(Collectors.joining(", "));
    }
}
