/*
 * Builds a lookup table, once, when the class is initialized, that turns the runtime ordinal of an
 * EventDetails.Tag constant into a stable case number from 1 to 307. Code that switches on
 * TAG_SWITCH_MAP[tag.ordinal()] therefore reaches the same branch even if the enum's constants are
 * reordered or new ones are added. The static block writes one slot per named constant, in source
 * order, each inside its own try block. A constant absent from the loaded enum raises
 * NoSuchFieldError, which is caught, so that slot stays 0 and the later writes still run. The JVM
 * finishes class initialization under its initialization lock before any other thread can read the
 * static field, so readers see the completed table.
 */
package app.audit.events;

// Maps each EventDetails.Tag ordinal to a fixed case number; tags missing at runtime are skipped.
class EventTypeOrdinals {
    /**
     * The length comes from values() of the enum as loaded at runtime, so every ordinal from 0 to
     * length minus 1 is a valid index and no lookup by ordinal can go out of bounds. A new int
     * array starts at all zeros, and no assignment below stores 0. A slot that is never written,
     * whether for a constant this block does not name or for one whose write failed, therefore
     * reads 0, and a switch on that value falls to its default branch. For example, if the loaded
     * enum had 310 constants and three were not named here, those three slots would read 0. The
     * values() call builds a fresh array, but it runs only this once, and only its length is used.
     */
    static final int[] TAG_SWITCH_MAP = new int[EventDetails.Tag.values().length];

    static {
        // Each assignment has its own try block, so a NoSuchFieldError affects only its own slot.
        // With a single try around all of them, the first missing constant would stop the rest of
        // the block. If APP_UNLINK_TEAM_DETAILS were absent, for instance, cases 3 through 307
        // would all be left at 0 and every one of those tags would fall to the default branch.
        try {
            // Numbering starts at 1 because 0 is the array's default value and marks a slot with
            // no case. Trace: if the loaded enum declares APP_LINK_TEAM_DETAILS first, its ordinal
            // is 0, so TAG_SWITCH_MAP[0] becomes 1, and a switch on TAG_SWITCH_MAP[tag.ordinal()]
            // whose label is case 1 selects it.
            TAG_SWITCH_MAP[EventDetails.Tag.APP_LINK_TEAM_DETAILS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // Naming EventDetails.Tag.X compiles to a read of a static field of the enum class, and
        // the JVM resolves that field by name when the line runs. If the loaded class has no such
        // field, NoSuchFieldError is thrown before ordinal() is called and before the array store,
        // so the slot is left untouched.
        try {
            // The ordinal is read from the loaded class at runtime rather than fixed when this
            // code was compiled. If APP_LINK_USER_DETAILS sat at ordinal 1 in one build of the
            // enum and at ordinal 40 in another, slot 40 would receive 2 in the second case, and
            // the switch would still reach case 2.
            TAG_SWITCH_MAP[EventDetails.Tag.APP_LINK_USER_DETAILS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            // Cases 3 and 4 finish the APP_ group and mirror cases 1 and 2, with TEAM before USER.
            // A case number means something only to code that switches on this table, so changing
            // a number here means the matching case label there must change to the same value.
            TAG_SWITCH_MAP[EventDetails.Tag.APP_UNLINK_TEAM_DETAILS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.APP_UNLINK_USER_DETAILS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // Cases 5 to 11 cover the FILE_ comment tags, which keep their case numbers apart from the
        // other FILE_ tags that start at 39. The numbers follow the order of the assignments here,
        // not alphabetical order and not the enum's ordinals.
        try {
            // Each number from 1 to 307 is stored exactly once in this block. If two constants
            // were given the same number, both would be sent to one branch and could not be told
            // apart by the switch.
            TAG_SWITCH_MAP[EventDetails.Tag.FILE_ADD_COMMENT_DETAILS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.FILE_CHANGE_COMMENT_SUBSCRIPTION_DETAILS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.FILE_DELETE_COMMENT_DETAILS.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.FILE_LIKE_COMMENT_DETAILS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.FILE_RESOLVE_COMMENT_DETAILS.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.FILE_UNLIKE_COMMENT_DETAILS.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.FILE_UNRESOLVE_COMMENT_DETAILS.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            // Cases 12 to 21 cover the DEVICE_ tags. The three CHANGE_IP variants, DESKTOP, MOBILE
            // and WEB, take 12, 13 and 14, each with its own slot, so a switch can handle them
            // separately or stack their case labels.
            TAG_SWITCH_MAP[EventDetails.Tag.DEVICE_CHANGE_IP_DESKTOP_DETAILS.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.DEVICE_CHANGE_IP_MOBILE_DETAILS.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.DEVICE_CHANGE_IP_WEB_DETAILS.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.DEVICE_DELETE_ON_UNLINK_FAIL_DETAILS.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.DEVICE_DELETE_ON_UNLINK_SUCCESS_DETAILS.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.DEVICE_LINK_FAIL_DETAILS.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.DEVICE_LINK_SUCCESS_DETAILS.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.DEVICE_MANAGEMENT_DISABLED_DETAILS.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.DEVICE_MANAGEMENT_ENABLED_DETAILS.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.DEVICE_UNLINK_DETAILS.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            // Case 22 is the first EMM_ tag. Other EMM_ tags are spread through the table at 70,
            // 132, 133 and 253 to 255, so the numbers do not group tags by prefix, and code that
            // switches on them has to list each case.
            TAG_SWITCH_MAP[EventDetails.Tag.EMM_REFRESH_AUTH_TOKEN_DETAILS.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            // Cases 23 to 26 cover the ACCOUNT_CAPTURE_ tags.
            // ACCOUNT_CAPTURE_CHANGE_POLICY_DETAILS is not among them and gets 242 in the later
            // block of policy tags. A missing constant here would leave only its own slot at 0,
            // not the ones before or after it.
            TAG_SWITCH_MAP[EventDetails.Tag.ACCOUNT_CAPTURE_CHANGE_AVAILABILITY_DETAILS.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.ACCOUNT_CAPTURE_MIGRATE_ACCOUNT_DETAILS.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.ACCOUNT_CAPTURE_NOTIFICATION_EMAILS_SENT_DETAILS.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.ACCOUNT_CAPTURE_RELINQUISH_ACCOUNT_DETAILS.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            // Cases 27 to 37 cover the DOMAIN_ tags and the two enable/disable invite tags around
            // them. DISABLED_DOMAIN_INVITES_DETAILS takes 27 and ENABLED_DOMAIN_INVITES_DETAILS
            // takes 37, so the pair sits at the two ends of this range rather than next to each
            // other.
            TAG_SWITCH_MAP[EventDetails.Tag.DISABLED_DOMAIN_INVITES_DETAILS.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.DOMAIN_INVITES_APPROVE_REQUEST_TO_JOIN_TEAM_DETAILS.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.DOMAIN_INVITES_DECLINE_REQUEST_TO_JOIN_TEAM_DETAILS.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.DOMAIN_INVITES_EMAIL_EXISTING_USERS_DETAILS.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.DOMAIN_INVITES_REQUEST_TO_JOIN_TEAM_DETAILS.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.DOMAIN_INVITES_SET_INVITE_NEW_USER_PREF_TO_NO_DETAILS.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.DOMAIN_INVITES_SET_INVITE_NEW_USER_PREF_TO_YES_DETAILS.ordinal()] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.DOMAIN_VERIFICATION_ADD_DOMAIN_FAIL_DETAILS.ordinal()] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.DOMAIN_VERIFICATION_ADD_DOMAIN_SUCCESS_DETAILS.ordinal()] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.DOMAIN_VERIFICATION_REMOVE_DOMAIN_DETAILS.ordinal()] = 36;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.ENABLED_DOMAIN_INVITES_DETAILS.ordinal()] = 37;
        } catch (NoSuchFieldError e) {}
        try {
            // Cases 38 to 52 cover folder creation and the FILE_ tags that are not comments or
            // requests. Because each constant is looked up by name, renaming FILE_MOVE_DETAILS in
            // the enum would make this line throw NoSuchFieldError, and tags of that kind would
            // then fall to the switch's default branch.
            TAG_SWITCH_MAP[EventDetails.Tag.CREATE_FOLDER_DETAILS.ordinal()] = 38;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.FILE_ADD_DETAILS.ordinal()] = 39;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.FILE_COPY_DETAILS.ordinal()] = 40;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.FILE_DELETE_DETAILS.ordinal()] = 41;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.FILE_DOWNLOAD_DETAILS.ordinal()] = 42;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.FILE_EDIT_DETAILS.ordinal()] = 43;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.FILE_GET_COPY_REFERENCE_DETAILS.ordinal()] = 44;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.FILE_MOVE_DETAILS.ordinal()] = 45;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.FILE_PERMANENTLY_DELETE_DETAILS.ordinal()] = 46;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.FILE_PREVIEW_DETAILS.ordinal()] = 47;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.FILE_RENAME_DETAILS.ordinal()] = 48;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.FILE_RESTORE_DETAILS.ordinal()] = 49;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.FILE_REVERT_DETAILS.ordinal()] = 50;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.FILE_ROLLBACK_CHANGES_DETAILS.ordinal()] = 51;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.FILE_SAVE_COPY_REFERENCE_DETAILS.ordinal()] = 52;
        } catch (NoSuchFieldError e) {}
        try {
            // Cases 53 to 56 cover the FILE_REQUEST_ tags. FILE_REQUESTS_ constants, spelled with
            // an S, are separate and get 258 to 260 in the policy block.
            TAG_SWITCH_MAP[EventDetails.Tag.FILE_REQUEST_CHANGE_DETAILS.ordinal()] = 53;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.FILE_REQUEST_CLOSE_DETAILS.ordinal()] = 54;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.FILE_REQUEST_CREATE_DETAILS.ordinal()] = 55;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.FILE_REQUEST_RECEIVE_FILE_DETAILS.ordinal()] = 56;
        } catch (NoSuchFieldError e) {}
        try {
            // Cases 57 to 69 cover the GROUP_ tags. GROUP_USER_MANAGEMENT_CHANGE_POLICY_DETAILS is
            // not in this run and gets 262 later. Every write here uses a slot index that comes
            // from the enum itself, so the index is always smaller than the array length set
            // above.
            TAG_SWITCH_MAP[EventDetails.Tag.GROUP_ADD_EXTERNAL_ID_DETAILS.ordinal()] = 57;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.GROUP_ADD_MEMBER_DETAILS.ordinal()] = 58;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.GROUP_CHANGE_EXTERNAL_ID_DETAILS.ordinal()] = 59;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.GROUP_CHANGE_MANAGEMENT_TYPE_DETAILS.ordinal()] = 60;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.GROUP_CHANGE_MEMBER_ROLE_DETAILS.ordinal()] = 61;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.GROUP_CREATE_DETAILS.ordinal()] = 62;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.GROUP_DELETE_DETAILS.ordinal()] = 63;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.GROUP_DESCRIPTION_UPDATED_DETAILS.ordinal()] = 64;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.GROUP_JOIN_POLICY_UPDATED_DETAILS.ordinal()] = 65;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.GROUP_MOVED_DETAILS.ordinal()] = 66;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.GROUP_REMOVE_EXTERNAL_ID_DETAILS.ordinal()] = 67;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.GROUP_REMOVE_MEMBER_DETAILS.ordinal()] = 68;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.GROUP_RENAME_DETAILS.ordinal()] = 69;
        } catch (NoSuchFieldError e) {}
        try {
            // Case 70 is EMM_ERROR_DETAILS. It sits just before the login tags and apart from the
            // other EMM_ numbers, another case where neighbouring numbers do not mean related
            // prefixes.
            TAG_SWITCH_MAP[EventDetails.Tag.EMM_ERROR_DETAILS.ordinal()] = 70;
        } catch (NoSuchFieldError e) {}
        try {
            // Cases 71 to 78 cover the login, logout and session-start/end tags, ending with
            // SSO_ERROR_DETAILS at 78. The other SSO_ tags start at 226, so a switch that handles
            // all SSO_ tags needs labels in both places.
            TAG_SWITCH_MAP[EventDetails.Tag.LOGIN_FAIL_DETAILS.ordinal()] = 71;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.LOGIN_SUCCESS_DETAILS.ordinal()] = 72;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.LOGOUT_DETAILS.ordinal()] = 73;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.RESELLER_SUPPORT_SESSION_END_DETAILS.ordinal()] = 74;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.RESELLER_SUPPORT_SESSION_START_DETAILS.ordinal()] = 75;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SIGN_IN_AS_SESSION_END_DETAILS.ordinal()] = 76;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SIGN_IN_AS_SESSION_START_DETAILS.ordinal()] = 77;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SSO_ERROR_DETAILS.ordinal()] = 78;
        } catch (NoSuchFieldError e) {}
        try {
            // Cases 79 to 92 cover the MEMBER_ tags and SECONDARY_MAILS_POLICY_CHANGED_DETAILS.
            // The four MEMBER_SPACE_LIMITS_ quota and status tags take 86 to 89, while the
            // MEMBER_SPACE_LIMITS_ exception and policy tags get 264 to 267 later.
            TAG_SWITCH_MAP[EventDetails.Tag.MEMBER_ADD_NAME_DETAILS.ordinal()] = 79;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.MEMBER_CHANGE_ADMIN_ROLE_DETAILS.ordinal()] = 80;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.MEMBER_CHANGE_EMAIL_DETAILS.ordinal()] = 81;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.MEMBER_CHANGE_MEMBERSHIP_TYPE_DETAILS.ordinal()] = 82;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.MEMBER_CHANGE_NAME_DETAILS.ordinal()] = 83;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.MEMBER_CHANGE_STATUS_DETAILS.ordinal()] = 84;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.MEMBER_PERMANENTLY_DELETE_ACCOUNT_CONTENTS_DETAILS.ordinal()] = 85;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.MEMBER_SPACE_LIMITS_ADD_CUSTOM_QUOTA_DETAILS.ordinal()] = 86;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.MEMBER_SPACE_LIMITS_CHANGE_CUSTOM_QUOTA_DETAILS.ordinal()] = 87;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.MEMBER_SPACE_LIMITS_CHANGE_STATUS_DETAILS.ordinal()] = 88;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.MEMBER_SPACE_LIMITS_REMOVE_CUSTOM_QUOTA_DETAILS.ordinal()] = 89;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.MEMBER_SUGGEST_DETAILS.ordinal()] = 90;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.MEMBER_TRANSFER_ACCOUNT_CONTENTS_DETAILS.ordinal()] = 91;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SECONDARY_MAILS_POLICY_CHANGED_DETAILS.ordinal()] = 92;
        } catch (NoSuchFieldError e) {}
        try {
            // Cases 93 to 101 cover the PAPER_CONTENT_ tags. As elsewhere, the value stored is the
            // case number, not the ordinal, so a slot's index and its contents are unrelated. For
            // example, the slot at this tag's ordinal holds 93 whatever that ordinal is.
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_CONTENT_ADD_MEMBER_DETAILS.ordinal()] = 93;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_CONTENT_ADD_TO_FOLDER_DETAILS.ordinal()] = 94;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_CONTENT_ARCHIVE_DETAILS.ordinal()] = 95;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_CONTENT_CREATE_DETAILS.ordinal()] = 96;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_CONTENT_PERMANENTLY_DELETE_DETAILS.ordinal()] = 97;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_CONTENT_REMOVE_FROM_FOLDER_DETAILS.ordinal()] = 98;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_CONTENT_REMOVE_MEMBER_DETAILS.ordinal()] = 99;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_CONTENT_RENAME_DETAILS.ordinal()] = 100;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_CONTENT_RESTORE_DETAILS.ordinal()] = 101;
        } catch (NoSuchFieldError e) {}
        try {
            // Cases 102 to 121 cover the PAPER_DOC_ tags, the longest run of one prefix before the
            // SHARED_CONTENT_ run. A constant dropped from the enum leaves a gap only at its own
            // slot. For example, if PAPER_DOC_EDIT_DETAILS were gone, 109 would never be stored,
            // and 110 would still be stored for the next tag.
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_DOC_ADD_COMMENT_DETAILS.ordinal()] = 102;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_DOC_CHANGE_MEMBER_ROLE_DETAILS.ordinal()] = 103;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_DOC_CHANGE_SHARING_POLICY_DETAILS.ordinal()] = 104;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_DOC_CHANGE_SUBSCRIPTION_DETAILS.ordinal()] = 105;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_DOC_DELETED_DETAILS.ordinal()] = 106;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_DOC_DELETE_COMMENT_DETAILS.ordinal()] = 107;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_DOC_DOWNLOAD_DETAILS.ordinal()] = 108;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_DOC_EDIT_DETAILS.ordinal()] = 109;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_DOC_EDIT_COMMENT_DETAILS.ordinal()] = 110;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_DOC_FOLLOWED_DETAILS.ordinal()] = 111;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_DOC_MENTION_DETAILS.ordinal()] = 112;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_DOC_REQUEST_ACCESS_DETAILS.ordinal()] = 113;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_DOC_RESOLVE_COMMENT_DETAILS.ordinal()] = 114;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_DOC_REVERT_DETAILS.ordinal()] = 115;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_DOC_SLACK_SHARE_DETAILS.ordinal()] = 116;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_DOC_TEAM_INVITE_DETAILS.ordinal()] = 117;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_DOC_TRASHED_DETAILS.ordinal()] = 118;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_DOC_UNRESOLVE_COMMENT_DETAILS.ordinal()] = 119;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_DOC_UNTRASHED_DETAILS.ordinal()] = 120;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_DOC_VIEW_DETAILS.ordinal()] = 121;
        } catch (NoSuchFieldError e) {}
        try {
            // Cases 122 to 128 cover the PAPER_EXTERNAL_VIEW_ and PAPER_FOLDER_ tags. Other PAPER_
            // tags, for admin export and for policy changes, appear at 135 and at 271 to 276.
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_EXTERNAL_VIEW_ALLOW_DETAILS.ordinal()] = 122;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_EXTERNAL_VIEW_DEFAULT_TEAM_DETAILS.ordinal()] = 123;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_EXTERNAL_VIEW_FORBID_DETAILS.ordinal()] = 124;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_FOLDER_CHANGE_SUBSCRIPTION_DETAILS.ordinal()] = 125;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_FOLDER_DELETED_DETAILS.ordinal()] = 126;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_FOLDER_FOLLOWED_DETAILS.ordinal()] = 127;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_FOLDER_TEAM_INVITE_DETAILS.ordinal()] = 128;
        } catch (NoSuchFieldError e) {}
        try {
            // Cases 129 to 131 cover the PASSWORD_ tags. The catch blocks are empty on purpose in
            // effect: a missing tag produces no error at class initialization, and its events are
            // handled only by whatever the switch's default branch does.
            TAG_SWITCH_MAP[EventDetails.Tag.PASSWORD_CHANGE_DETAILS.ordinal()] = 129;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PASSWORD_RESET_DETAILS.ordinal()] = 130;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PASSWORD_RESET_ALL_DETAILS.ordinal()] = 131;
        } catch (NoSuchFieldError e) {}
        try {
            // Cases 132 to 137 cover the report-creation and export-start tags. Each try block
            // does one enum field read, one ordinal() call and one array store, so the whole table
            // is built once, and no per-event lookup has to do more than index the array.
            TAG_SWITCH_MAP[EventDetails.Tag.EMM_CREATE_EXCEPTIONS_REPORT_DETAILS.ordinal()] = 132;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.EMM_CREATE_USAGE_REPORT_DETAILS.ordinal()] = 133;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.EXPORT_MEMBERS_REPORT_DETAILS.ordinal()] = 134;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_ADMIN_EXPORT_START_DETAILS.ordinal()] = 135;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SMART_SYNC_CREATE_ADMIN_PRIVILEGE_REPORT_DETAILS.ordinal()] = 136;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.TEAM_ACTIVITY_CREATE_REPORT_DETAILS.ordinal()] = 137;
        } catch (NoSuchFieldError e) {}
        try {
            // Cases 138 to 144 cover the collection-share tag and the NOTE_ tags, including
            // OPEN_NOTE_SHARED_DETAILS at 144. SHARED_NOTE_OPENED_DETAILS is a different constant
            // and gets 200 further down.
            TAG_SWITCH_MAP[EventDetails.Tag.COLLECTION_SHARE_DETAILS.ordinal()] = 138;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.NOTE_ACL_INVITE_ONLY_DETAILS.ordinal()] = 139;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.NOTE_ACL_LINK_DETAILS.ordinal()] = 140;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.NOTE_ACL_TEAM_LINK_DETAILS.ordinal()] = 141;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.NOTE_SHARED_DETAILS.ordinal()] = 142;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.NOTE_SHARE_RECEIVE_DETAILS.ordinal()] = 143;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.OPEN_NOTE_SHARED_DETAILS.ordinal()] = 144;
        } catch (NoSuchFieldError e) {}
        try {
            // Cases 145 to 157 cover the SF_ tags. The names are used exactly as the enum spells
            // them, so a change in spelling on either side turns into a NoSuchFieldError that is
            // caught here rather than a compile failure, if the two were built separately.
            TAG_SWITCH_MAP[EventDetails.Tag.SF_ADD_GROUP_DETAILS.ordinal()] = 145;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SF_ALLOW_NON_MEMBERS_TO_VIEW_SHARED_LINKS_DETAILS.ordinal()] = 146;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SF_EXTERNAL_INVITE_WARN_DETAILS.ordinal()] = 147;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SF_FB_INVITE_DETAILS.ordinal()] = 148;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SF_FB_INVITE_CHANGE_ROLE_DETAILS.ordinal()] = 149;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SF_FB_UNINVITE_DETAILS.ordinal()] = 150;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SF_INVITE_GROUP_DETAILS.ordinal()] = 151;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SF_TEAM_GRANT_ACCESS_DETAILS.ordinal()] = 152;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SF_TEAM_INVITE_DETAILS.ordinal()] = 153;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SF_TEAM_INVITE_CHANGE_ROLE_DETAILS.ordinal()] = 154;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SF_TEAM_JOIN_DETAILS.ordinal()] = 155;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SF_TEAM_JOIN_FROM_OOB_LINK_DETAILS.ordinal()] = 156;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SF_TEAM_UNINVITE_DETAILS.ordinal()] = 157;
        } catch (NoSuchFieldError e) {}
        try {
            // Cases 158 to 179 cover the SHARED_CONTENT_ tags, the longest single-prefix run in
            // the table at 22 entries. The ADD, CHANGE and REMOVE variants for link expiry and
            // link password take 159 and 160, 165 and 166, and 174 and 175.
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_CONTENT_ADD_INVITEES_DETAILS.ordinal()] = 158;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_CONTENT_ADD_LINK_EXPIRY_DETAILS.ordinal()] = 159;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_CONTENT_ADD_LINK_PASSWORD_DETAILS.ordinal()] = 160;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_CONTENT_ADD_MEMBER_DETAILS.ordinal()] = 161;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_CONTENT_CHANGE_DOWNLOADS_POLICY_DETAILS.ordinal()] = 162;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_CONTENT_CHANGE_INVITEE_ROLE_DETAILS.ordinal()] = 163;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_CONTENT_CHANGE_LINK_AUDIENCE_DETAILS.ordinal()] = 164;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_CONTENT_CHANGE_LINK_EXPIRY_DETAILS.ordinal()] = 165;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_CONTENT_CHANGE_LINK_PASSWORD_DETAILS.ordinal()] = 166;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_CONTENT_CHANGE_MEMBER_ROLE_DETAILS.ordinal()] = 167;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_CONTENT_CHANGE_VIEWER_INFO_POLICY_DETAILS.ordinal()] = 168;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_CONTENT_CLAIM_INVITATION_DETAILS.ordinal()] = 169;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_CONTENT_COPY_DETAILS.ordinal()] = 170;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_CONTENT_DOWNLOAD_DETAILS.ordinal()] = 171;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_CONTENT_RELINQUISH_MEMBERSHIP_DETAILS.ordinal()] = 172;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_CONTENT_REMOVE_INVITEES_DETAILS.ordinal()] = 173;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_CONTENT_REMOVE_LINK_EXPIRY_DETAILS.ordinal()] = 174;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_CONTENT_REMOVE_LINK_PASSWORD_DETAILS.ordinal()] = 175;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_CONTENT_REMOVE_MEMBER_DETAILS.ordinal()] = 176;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_CONTENT_REQUEST_ACCESS_DETAILS.ordinal()] = 177;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_CONTENT_UNSHARE_DETAILS.ordinal()] = 178;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_CONTENT_VIEW_DETAILS.ordinal()] = 179;
        } catch (NoSuchFieldError e) {}
        try {
            // Cases 180 to 189 cover the SHARED_FOLDER_ tags. The three CHANGE_MEMBERS_ policy
            // tags take 181 to 183, and the order here is the source order of the assignments,
            // which need not match the enum's declaration order.
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_FOLDER_CHANGE_LINK_POLICY_DETAILS.ordinal()] = 180;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_FOLDER_CHANGE_MEMBERS_INHERITANCE_POLICY_DETAILS.ordinal()] = 181;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_FOLDER_CHANGE_MEMBERS_MANAGEMENT_POLICY_DETAILS.ordinal()] = 182;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_FOLDER_CHANGE_MEMBERS_POLICY_DETAILS.ordinal()] = 183;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_FOLDER_CREATE_DETAILS.ordinal()] = 184;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_FOLDER_DECLINE_INVITATION_DETAILS.ordinal()] = 185;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_FOLDER_MOUNT_DETAILS.ordinal()] = 186;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_FOLDER_NEST_DETAILS.ordinal()] = 187;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_FOLDER_TRANSFER_OWNERSHIP_DETAILS.ordinal()] = 188;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_FOLDER_UNMOUNT_DETAILS.ordinal()] = 189;
        } catch (NoSuchFieldError e) {}
        try {
            // Cases 190 to 199 cover the SHARED_LINK_ tags. Together with the SHARED_CONTENT_ and
            // SHARED_FOLDER_ runs above, the SHARED_ prefix fills 158 to 200 with no gaps.
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_LINK_ADD_EXPIRY_DETAILS.ordinal()] = 190;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_LINK_CHANGE_EXPIRY_DETAILS.ordinal()] = 191;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_LINK_CHANGE_VISIBILITY_DETAILS.ordinal()] = 192;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_LINK_COPY_DETAILS.ordinal()] = 193;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_LINK_CREATE_DETAILS.ordinal()] = 194;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_LINK_DISABLE_DETAILS.ordinal()] = 195;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_LINK_DOWNLOAD_DETAILS.ordinal()] = 196;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_LINK_REMOVE_EXPIRY_DETAILS.ordinal()] = 197;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_LINK_SHARE_DETAILS.ordinal()] = 198;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_LINK_VIEW_DETAILS.ordinal()] = 199;
        } catch (NoSuchFieldError e) {}
        try {
            // Case 200 is SHARED_NOTE_OPENED_DETAILS and case 201 is SHMODEL_GROUP_SHARE_DETAILS.
            // Both are written in the same way as their neighbours, so if either constant is
            // missing its slot reads 0 and the other is not affected.
            TAG_SWITCH_MAP[EventDetails.Tag.SHARED_NOTE_OPENED_DETAILS.ordinal()] = 200;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHMODEL_GROUP_SHARE_DETAILS.ordinal()] = 201;
        } catch (NoSuchFieldError e) {}
        try {
            // Cases 202 to 225 cover the SHOWCASE_ event tags, 24 numbers in a row. The TRASHED
            // and UNTRASHED tags each have a separate _DEPRECATED_ constant, at 221 and 224, so
            // each of the four has a branch of its own. The SHOWCASE_ policy tags are at 281 to
            // 283 instead.
            TAG_SWITCH_MAP[EventDetails.Tag.SHOWCASE_ACCESS_GRANTED_DETAILS.ordinal()] = 202;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHOWCASE_ADD_MEMBER_DETAILS.ordinal()] = 203;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHOWCASE_ARCHIVED_DETAILS.ordinal()] = 204;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHOWCASE_CREATED_DETAILS.ordinal()] = 205;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHOWCASE_DELETE_COMMENT_DETAILS.ordinal()] = 206;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHOWCASE_EDITED_DETAILS.ordinal()] = 207;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHOWCASE_EDIT_COMMENT_DETAILS.ordinal()] = 208;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHOWCASE_FILE_ADDED_DETAILS.ordinal()] = 209;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHOWCASE_FILE_DOWNLOAD_DETAILS.ordinal()] = 210;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHOWCASE_FILE_REMOVED_DETAILS.ordinal()] = 211;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHOWCASE_FILE_VIEW_DETAILS.ordinal()] = 212;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHOWCASE_PERMANENTLY_DELETED_DETAILS.ordinal()] = 213;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHOWCASE_POST_COMMENT_DETAILS.ordinal()] = 214;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHOWCASE_REMOVE_MEMBER_DETAILS.ordinal()] = 215;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHOWCASE_RENAMED_DETAILS.ordinal()] = 216;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHOWCASE_REQUEST_ACCESS_DETAILS.ordinal()] = 217;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHOWCASE_RESOLVE_COMMENT_DETAILS.ordinal()] = 218;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHOWCASE_RESTORED_DETAILS.ordinal()] = 219;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHOWCASE_TRASHED_DETAILS.ordinal()] = 220;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHOWCASE_TRASHED_DEPRECATED_DETAILS.ordinal()] = 221;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHOWCASE_UNRESOLVE_COMMENT_DETAILS.ordinal()] = 222;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHOWCASE_UNTRASHED_DETAILS.ordinal()] = 223;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHOWCASE_UNTRASHED_DEPRECATED_DETAILS.ordinal()] = 224;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHOWCASE_VIEW_DETAILS.ordinal()] = 225;
        } catch (NoSuchFieldError e) {}
        try {
            // Cases 226 to 235 cover the SSO_ certificate, login URL, logout URL and identity-mode
            // tags. The CHANGE_SAML_IDENTITY_MODE tag at 232 sits between the CHANGE and REMOVE
            // groups, so the ADD, CHANGE and REMOVE triples are not evenly spaced.
            TAG_SWITCH_MAP[EventDetails.Tag.SSO_ADD_CERT_DETAILS.ordinal()] = 226;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SSO_ADD_LOGIN_URL_DETAILS.ordinal()] = 227;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SSO_ADD_LOGOUT_URL_DETAILS.ordinal()] = 228;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SSO_CHANGE_CERT_DETAILS.ordinal()] = 229;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SSO_CHANGE_LOGIN_URL_DETAILS.ordinal()] = 230;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SSO_CHANGE_LOGOUT_URL_DETAILS.ordinal()] = 231;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SSO_CHANGE_SAML_IDENTITY_MODE_DETAILS.ordinal()] = 232;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SSO_REMOVE_CERT_DETAILS.ordinal()] = 233;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SSO_REMOVE_LOGIN_URL_DETAILS.ordinal()] = 234;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SSO_REMOVE_LOGOUT_URL_DETAILS.ordinal()] = 235;
        } catch (NoSuchFieldError e) {}
        try {
            // Cases 236 to 241 cover the TEAM_FOLDER_ tags and the selective-sync settings tag.
            // The next assignment starts the policy block, which runs without a break to 291.
            TAG_SWITCH_MAP[EventDetails.Tag.TEAM_FOLDER_CHANGE_STATUS_DETAILS.ordinal()] = 236;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.TEAM_FOLDER_CREATE_DETAILS.ordinal()] = 237;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.TEAM_FOLDER_DOWNGRADE_DETAILS.ordinal()] = 238;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.TEAM_FOLDER_PERMANENTLY_DELETE_DETAILS.ordinal()] = 239;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.TEAM_FOLDER_RENAME_DETAILS.ordinal()] = 240;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.TEAM_SELECTIVE_SYNC_SETTINGS_CHANGED_DETAILS.ordinal()] = 241;
        } catch (NoSuchFieldError e) {}
        try {
            // Cases 242 to 291 cover the tags whose names end in POLICY_DETAILS, together with
            // related enable/disable, exception and group-change tags. At 50 numbers this is the
            // largest run in the table. It also holds tags from prefixes seen elsewhere, such as
            // ACCOUNT_CAPTURE_, EMM_, GROUP_ and MEMBER_.
            TAG_SWITCH_MAP[EventDetails.Tag.ACCOUNT_CAPTURE_CHANGE_POLICY_DETAILS.ordinal()] = 242;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.ALLOW_DOWNLOAD_DISABLED_DETAILS.ordinal()] = 243;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.ALLOW_DOWNLOAD_ENABLED_DETAILS.ordinal()] = 244;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.DATA_PLACEMENT_RESTRICTION_CHANGE_POLICY_DETAILS.ordinal()] = 245;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.DATA_PLACEMENT_RESTRICTION_SATISFY_POLICY_DETAILS.ordinal()] = 246;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.DEVICE_APPROVALS_CHANGE_DESKTOP_POLICY_DETAILS.ordinal()] = 247;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.DEVICE_APPROVALS_CHANGE_MOBILE_POLICY_DETAILS.ordinal()] = 248;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.DEVICE_APPROVALS_CHANGE_OVERAGE_ACTION_DETAILS.ordinal()] = 249;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.DEVICE_APPROVALS_CHANGE_UNLINK_ACTION_DETAILS.ordinal()] = 250;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.DIRECTORY_RESTRICTIONS_ADD_MEMBERS_DETAILS.ordinal()] = 251;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.DIRECTORY_RESTRICTIONS_REMOVE_MEMBERS_DETAILS.ordinal()] = 252;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.EMM_ADD_EXCEPTION_DETAILS.ordinal()] = 253;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.EMM_CHANGE_POLICY_DETAILS.ordinal()] = 254;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.EMM_REMOVE_EXCEPTION_DETAILS.ordinal()] = 255;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.EXTENDED_VERSION_HISTORY_CHANGE_POLICY_DETAILS.ordinal()] = 256;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.FILE_COMMENTS_CHANGE_POLICY_DETAILS.ordinal()] = 257;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.FILE_REQUESTS_CHANGE_POLICY_DETAILS.ordinal()] = 258;
        } catch (NoSuchFieldError e) {}
        try {
            // Cases 259 and 260 are the FILE_REQUESTS_EMAILS_ tags inside the policy run. A switch
            // has to list them here rather than with FILE_REQUEST_ at 53 to 56, because the two
            // spellings are different constants.
            TAG_SWITCH_MAP[EventDetails.Tag.FILE_REQUESTS_EMAILS_ENABLED_DETAILS.ordinal()] = 259;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.FILE_REQUESTS_EMAILS_RESTRICTED_TO_TEAM_ONLY_DETAILS.ordinal()] = 260;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.GOOGLE_SSO_CHANGE_POLICY_DETAILS.ordinal()] = 261;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.GROUP_USER_MANAGEMENT_CHANGE_POLICY_DETAILS.ordinal()] = 262;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.MEMBER_REQUESTS_CHANGE_POLICY_DETAILS.ordinal()] = 263;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.MEMBER_SPACE_LIMITS_ADD_EXCEPTION_DETAILS.ordinal()] = 264;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.MEMBER_SPACE_LIMITS_CHANGE_CAPS_TYPE_POLICY_DETAILS.ordinal()] = 265;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.MEMBER_SPACE_LIMITS_CHANGE_POLICY_DETAILS.ordinal()] = 266;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.MEMBER_SPACE_LIMITS_REMOVE_EXCEPTION_DETAILS.ordinal()] = 267;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.MEMBER_SUGGESTIONS_CHANGE_POLICY_DETAILS.ordinal()] = 268;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.MICROSOFT_OFFICE_ADDIN_CHANGE_POLICY_DETAILS.ordinal()] = 269;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.NETWORK_CONTROL_CHANGE_POLICY_DETAILS.ordinal()] = 270;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_CHANGE_DEPLOYMENT_POLICY_DETAILS.ordinal()] = 271;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_CHANGE_MEMBER_LINK_POLICY_DETAILS.ordinal()] = 272;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_CHANGE_MEMBER_POLICY_DETAILS.ordinal()] = 273;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_CHANGE_POLICY_DETAILS.ordinal()] = 274;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_ENABLED_USERS_GROUP_ADDITION_DETAILS.ordinal()] = 275;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PAPER_ENABLED_USERS_GROUP_REMOVAL_DETAILS.ordinal()] = 276;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.PERMANENT_DELETE_CHANGE_POLICY_DETAILS.ordinal()] = 277;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARING_CHANGE_FOLDER_JOIN_POLICY_DETAILS.ordinal()] = 278;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARING_CHANGE_LINK_POLICY_DETAILS.ordinal()] = 279;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHARING_CHANGE_MEMBER_POLICY_DETAILS.ordinal()] = 280;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHOWCASE_CHANGE_DOWNLOAD_POLICY_DETAILS.ordinal()] = 281;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHOWCASE_CHANGE_ENABLED_POLICY_DETAILS.ordinal()] = 282;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SHOWCASE_CHANGE_EXTERNAL_SHARING_POLICY_DETAILS.ordinal()] = 283;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SMART_SYNC_CHANGE_POLICY_DETAILS.ordinal()] = 284;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SMART_SYNC_NOT_OPT_OUT_DETAILS.ordinal()] = 285;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SMART_SYNC_OPT_OUT_DETAILS.ordinal()] = 286;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.SSO_CHANGE_POLICY_DETAILS.ordinal()] = 287;
        } catch (NoSuchFieldError e) {}
        try {
            // Cases 288 and 289 are the TFA_ and TWO_ACCOUNT_ policy tags, and 290 and 291 are the
            // two WEB_SESSIONS_ length-policy tags. The policy run ends at 291, and the TFA_ event
            // tags are numbered separately at 299 onward.
            TAG_SWITCH_MAP[EventDetails.Tag.TFA_CHANGE_POLICY_DETAILS.ordinal()] = 288;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.TWO_ACCOUNT_CHANGE_POLICY_DETAILS.ordinal()] = 289;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.WEB_SESSIONS_CHANGE_FIXED_LENGTH_POLICY_DETAILS.ordinal()] = 290;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.WEB_SESSIONS_CHANGE_IDLE_LENGTH_POLICY_DETAILS.ordinal()] = 291;
        } catch (NoSuchFieldError e) {}
        try {
            // Cases 292 to 298 cover the TEAM_MERGE_ and TEAM_PROFILE_ tags. The logo tags take
            // ADD at 294, CHANGE at 296 and REMOVE at 298, with the language and name changes
            // between them, following the order of the assignments.
            TAG_SWITCH_MAP[EventDetails.Tag.TEAM_MERGE_FROM_DETAILS.ordinal()] = 292;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.TEAM_MERGE_TO_DETAILS.ordinal()] = 293;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.TEAM_PROFILE_ADD_LOGO_DETAILS.ordinal()] = 294;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.TEAM_PROFILE_CHANGE_DEFAULT_LANGUAGE_DETAILS.ordinal()] = 295;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.TEAM_PROFILE_CHANGE_LOGO_DETAILS.ordinal()] = 296;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.TEAM_PROFILE_CHANGE_NAME_DETAILS.ordinal()] = 297;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.TEAM_PROFILE_REMOVE_LOGO_DETAILS.ordinal()] = 298;
        } catch (NoSuchFieldError e) {}
        try {
            // Cases 299 to 305 cover the TFA_ event tags: backup phone add, change and remove at
            // 299, 301 and 303, and security key add and remove at 300 and 304. TFA_RESET_DETAILS
            // at 305 is the last tag before the two catch-all constants.
            TAG_SWITCH_MAP[EventDetails.Tag.TFA_ADD_BACKUP_PHONE_DETAILS.ordinal()] = 299;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.TFA_ADD_SECURITY_KEY_DETAILS.ordinal()] = 300;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.TFA_CHANGE_BACKUP_PHONE_DETAILS.ordinal()] = 301;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.TFA_CHANGE_STATUS_DETAILS.ordinal()] = 302;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.TFA_REMOVE_BACKUP_PHONE_DETAILS.ordinal()] = 303;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.TFA_REMOVE_SECURITY_KEY_DETAILS.ordinal()] = 304;
        } catch (NoSuchFieldError e) {}
        try {
            TAG_SWITCH_MAP[EventDetails.Tag.TFA_RESET_DETAILS.ordinal()] = 305;
        } catch (NoSuchFieldError e) {}
        try {
            // Case 306 goes to MISSING_DETAILS, which is handled like every other constant. If it
            // is absent from the loaded enum its slot stays 0 like any other.
            TAG_SWITCH_MAP[EventDetails.Tag.MISSING_DETAILS.ordinal()] = 306;
        } catch (NoSuchFieldError e) {}
        try {
            // Case 307 is the last and highest number, stored for OTHER. After this write, each
            // slot named in the block that resolved holds a number from 1 to 307, and every other
            // slot holds 0.
            TAG_SWITCH_MAP[EventDetails.Tag.OTHER.ordinal()] = 307;
        } catch (NoSuchFieldError e) {}
    }
}
