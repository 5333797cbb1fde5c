/*
 * Holds an immutable snapshot of a player's faction and company data for the company lectern
 * screen, together with its wire encoding. Compact constructors normalize every instance, whether
 * built on the server or decoded on the client: strings go through MenuWireStrings.safe, lists go
 * through MenuWireLists.safeCopy with the MAX constants, and a null role becomes MEMBER. write and
 * read walk the same field order. Each company carries its own member list inline, so reading a
 * company consumes its members before the next company starts.
 */
package com.raldevex.menu;

import com.raldevex.companies.CompanyRole;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;

public record CompanyLecternScreenData(
        BlockPos lecternPos,
        boolean hasFaction,
        boolean canCreateCompany,
        String statusMessage,
        String factionName,
        String factionTag,
        List<FactionMemberView> factionMembers,
        List<CompanyRow> companies
) {
    /**
     * Limits given to MenuWireLists when copying, writing and reading. The member limit applies
     * per company, so one buffer can nest up to 128 company rows, each with its own member list.
     */
    public static final int MAX_FACTION_MEMBERS = 512;
    public static final int MAX_COMPANIES = 128;
    public static final int MAX_COMPANY_MEMBERS = 256;

    /**
     * A null position throws NullPointerException naming lecternPos. The position is made
     * immutable so a mutable BlockPos passed in cannot change afterwards.
     */
    public CompanyLecternScreenData {
        lecternPos = Objects.requireNonNull(lecternPos, "lecternPos").immutable();
        statusMessage = safe(statusMessage);
        factionName = safe(factionName);
        factionTag = safe(factionTag);
        factionMembers = MenuWireLists.safeCopy(factionMembers, MAX_FACTION_MEMBERS);
        companies = MenuWireLists.safeCopy(companies, MAX_COMPANIES);
    }

    /**
     * Placeholder for screens that cannot show data: no faction, company creation off, empty name,
     * tag and lists, and the given status message.
     */
    public static CompanyLecternScreenData unavailable(BlockPos lecternPos, String statusMessage) {
        return new CompanyLecternScreenData(
                lecternPos,
                false,
                false,
                statusMessage,
                "",
                "",
                List.of(),
                List.of()
        );
    }

    /**
     * Java evaluates the arguments left to right, so each buffer read here must line up with the
     * matching write in write.
     */
    public static CompanyLecternScreenData read(RegistryFriendlyByteBuf buffer) {
        return new CompanyLecternScreenData(
                MenuWireSnapshots.readBlockPos(buffer),
                buffer.readBoolean(),
                buffer.readBoolean(),
                MenuWireStrings.read(buffer),
                MenuWireStrings.read(buffer),
                MenuWireStrings.read(buffer),
                readFactionMembers(buffer),
                readCompanies(buffer)
        );
    }

    /**
     * Encoding order is position, hasFaction, canCreateCompany, status, name, tag, faction
     * members, then companies with their nested members.
     */
    public void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeBlockPos(this.lecternPos);
        buffer.writeBoolean(this.hasFaction);
        buffer.writeBoolean(this.canCreateCompany);
        MenuWireStrings.write(buffer, this.statusMessage);
        MenuWireStrings.write(buffer, this.factionName);
        MenuWireStrings.write(buffer, this.factionTag);
        writeFactionMembers(buffer, this.factionMembers);
        writeCompanies(buffer, this.companies);
    }

    private static void writeFactionMembers(RegistryFriendlyByteBuf buffer, List<FactionMemberView> members) {
        MenuWireLists.write(buffer, members, MAX_FACTION_MEMBERS, (target, member) -> {
            target.writeUUID(member.playerId());
            MenuWireStrings.write(target, member.playerName());
            target.writeUUID(member.rankId());
            MenuWireStrings.write(target, member.rankDisplayName());
            target.writeLong(member.joinedAtEpochMillis());
            target.writeLong(member.assignedAtEpochMillis());
        });
    }

    private static List<FactionMemberView> readFactionMembers(RegistryFriendlyByteBuf buffer) {
        return MenuWireLists.read(buffer, MAX_FACTION_MEMBERS, source -> new FactionMemberView(
                source.readUUID(),
                MenuWireStrings.read(source),
                source.readUUID(),
                MenuWireStrings.read(source),
                source.readLong(),
                source.readLong()
        ));
    }

    private static void writeCompanies(RegistryFriendlyByteBuf buffer, List<CompanyRow> companies) {
        MenuWireLists.write(buffer, companies, MAX_COMPANIES, (target, company) -> {
            target.writeUUID(company.companyId());
            MenuWireStrings.write(target, company.name());
            MenuWireStrings.write(target, company.tag());
            MenuWireStrings.write(target, company.shortId());
            target.writeBoolean(company.canManage());
            target.writeBoolean(company.canDisband());
            MenuWireStrings.write(target, company.status());
            target.writeLong(company.createdAtEpochMillis());
            target.writeLong(company.updatedAtEpochMillis());
            // Members are written inside each company entry, not after the whole list.
            // readCompanies mirrors this by calling readCompanyMembers for each row.
            writeCompanyMembers(target, company.members());
        });
    }

    private static List<CompanyRow> readCompanies(RegistryFriendlyByteBuf buffer) {
        return MenuWireLists.read(buffer, MAX_COMPANIES, source -> new CompanyRow(
                source.readUUID(),
                MenuWireStrings.read(source),
                MenuWireStrings.read(source),
                MenuWireStrings.read(source),
                source.readBoolean(),
                source.readBoolean(),
                MenuWireStrings.read(source),
                source.readLong(),
                source.readLong(),
                readCompanyMembers(source)
        ));
    }

    private static void writeCompanyMembers(RegistryFriendlyByteBuf buffer, List<CompanyMemberRow> members) {
        MenuWireLists.write(buffer, members, MAX_COMPANY_MEMBERS, (target, member) -> {
            target.writeUUID(member.playerId());
            MenuWireStrings.write(target, member.playerName());
            MenuWireStrings.writeEnum(target, member.role());
            MenuWireStrings.write(target, member.roleName());
            target.writeLong(member.joinedAtEpochMillis());
            target.writeLong(member.assignedAtEpochMillis());
        });
    }

    private static List<CompanyMemberRow> readCompanyMembers(RegistryFriendlyByteBuf buffer) {
        // readEnum receives CompanyRole.MEMBER as its default, matching how the constructor
        // handles a null role.
        return MenuWireLists.read(buffer, MAX_COMPANY_MEMBERS, source -> new CompanyMemberRow(
                source.readUUID(),
                MenuWireStrings.read(source),
                MenuWireStrings.readEnum(source, CompanyRole.class, CompanyRole.MEMBER),
                MenuWireStrings.read(source),
                source.readLong(),
                source.readLong()
        ));
    }

    /**
     * Shorthand used by this record's constructor and the nested records' constructors.
     */
    private static String safe(String value) {
        return MenuWireStrings.safe(value);
    }

    public record CompanyRow(
            UUID companyId,
            String name,
            String tag,
            String shortId,
            boolean canManage,
            boolean canDisband,
            String status,
            long createdAtEpochMillis,
            long updatedAtEpochMillis,
            List<CompanyMemberRow> members
    ) {
        /**
         * A null companyId throws immediately. String fields are normalized, and the member list
         * is copied with MAX_COMPANY_MEMBERS.
         */
        public CompanyRow {
            companyId = Objects.requireNonNull(companyId, "companyId");
            name = safe(name);
            tag = safe(tag);
            shortId = safe(shortId);
            status = safe(status);
            members = MenuWireLists.safeCopy(members, MAX_COMPANY_MEMBERS);
        }
    }

    public record CompanyMemberRow(
            UUID playerId,
            String playerName,
            CompanyRole role,
            String roleName,
            long joinedAtEpochMillis,
            long assignedAtEpochMillis
    ) {
        /**
         * A missing role becomes MEMBER, so a row built here never holds a null role.
         */
        public CompanyMemberRow {
            playerId = Objects.requireNonNull(playerId, "playerId");
            playerName = safe(playerName);
            role = role == null ? CompanyRole.MEMBER : role;
            roleName = safe(roleName);
        }
    }
}
