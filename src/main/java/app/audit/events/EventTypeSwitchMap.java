/*
 * Builds, once when the class is initialized, a lookup table that turns each EventType.Kind
 * constant into a fixed case number from 1 to 306. Code that switches over a Kind can index the
 * table by the constant's ordinal and branch on the stored integer. The table is a single static
 * int array sized to the number of Kind constants, and every slot starts at 0. The static
 * initializer fills one slot per listed constant, each inside its own try block that discards
 * NoSuchFieldError. A constant absent from the Kind loaded at run time therefore leaves only its
 * own slot at 0, while the rest of the table is still filled.
 */
package app.audit.events;

// Maps each event kind to the case number used when switching over it.
class EventTypeSwitchMap {
    /**
     * Indexed by Kind.ordinal(), each slot holds the case number for that constant, or 0 when no
     * number was assigned. Because the length comes from values().length, every ordinal of the
     * loaded Kind is in range, so a lookup never throws ArrayIndexOutOfBoundsException. A Kind
     * constant that is not listed below reads 0 rather than failing. values() returns a fresh
     * array, and it is called once here only to get its length.
     */
    static final int[] $SwitchMap$app$audit$events$EventType$Kind = new int[EventType.Kind.values().length];

    static {
        // Numbering starts at 1 rather than 0 because 0 is the default element value and must stay
        // distinguishable as "no case assigned". A Kind whose slot was never written reads 0 and
        // matches none of the numbered branches, so a switch goes to its default branch if it has
        // one and otherwise runs no branch. Each constant's ordinal is looked up when this runs.
        // Reordering constants in Kind therefore changes which slot is written, not which number a
        // given name receives.
        try {
            // APP_LINK_TEAM gets 1. If the Kind present at run time has no constant by this name,
            // resolving the field reference throws NoSuchFieldError before ordinal() is called.
            // The empty catch discards it, no slot is written for this name, and the next try
            // block runs normally.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.APP_LINK_TEAM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // Each constant has its own try block rather than one block around the whole list, so an
        // absent name loses only its own entry. With a single shared block, a missing
        // APP_LINK_USER would skip every later assignment, numbers 3 through 306. All of those
        // slots would stay 0 and their kinds would fall to the default branch.
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.APP_LINK_USER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.APP_UNLINK_TEAM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.APP_UNLINK_USER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            // Only NoSuchFieldError is caught. Any other throwable raised while evaluating one of
            // these lines escapes the static initializer and surfaces as
            // ExceptionInInitializerError. After that, every later attempt to use this class
            // throws NoClassDefFoundError.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.FILE_ADD_COMMENT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.FILE_CHANGE_COMMENT_SUBSCRIPTION.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.FILE_DELETE_COMMENT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.FILE_LIKE_COMMENT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.FILE_RESOLVE_COMMENT.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.FILE_UNLIKE_COMMENT.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.FILE_UNRESOLVE_COMMENT.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            // Case numbers follow the position in this list, not the alphabetical order of names
            // and not the ordinals of Kind. The DEVICE_ entries take 12 to 21 here, after the
            // FILE_*_COMMENT entries at 5 to 11, although DEVICE would sort before FILE.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.DEVICE_CHANGE_IP_DESKTOP.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            // DEVICE_CHANGE_IP_DESKTOP, DEVICE_CHANGE_IP_MOBILE and DEVICE_CHANGE_IP_WEB take 12,
            // 13 and 14. Each suffix gets its own case, so a switch that treats the three alike
            // must carry a label for each of the three numbers.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.DEVICE_CHANGE_IP_MOBILE.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.DEVICE_CHANGE_IP_WEB.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.DEVICE_DELETE_ON_UNLINK_FAIL.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.DEVICE_DELETE_ON_UNLINK_SUCCESS.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.DEVICE_LINK_FAIL.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.DEVICE_LINK_SUCCESS.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.DEVICE_MANAGEMENT_DISABLED.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.DEVICE_MANAGEMENT_ENABLED.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            // DEVICE_UNLINK at 21 is a separate kind from DEVICE_DELETE_ON_UNLINK_FAIL at 15 and
            // DEVICE_DELETE_ON_UNLINK_SUCCESS at 16. It is also separate from
            // DEVICE_APPROVALS_CHANGE_UNLINK_ACTION at 250 in the later run, so a branch written
            // for one of these never receives the others.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.DEVICE_UNLINK.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            // EMM_REFRESH_AUTH_TOKEN receives 22, while the other EMM_ kinds are spread elsewhere.
            // They are EMM_ERROR at 70, EMM_CREATE_EXCEPTIONS_REPORT at 132,
            // EMM_CREATE_USAGE_REPORT at 133, and EMM_ADD_EXCEPTION, EMM_CHANGE_POLICY and
            // EMM_REMOVE_EXCEPTION at 253 to 255. A shared name prefix therefore says nothing
            // about neighbouring case numbers, and no single range of numbers selects every kind
            // with one prefix.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.EMM_REFRESH_AUTH_TOKEN.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            // The ACCOUNT_CAPTURE_ kinds are split the same way. They take 23 to 26 here, while
            // ACCOUNT_CAPTURE_CHANGE_POLICY is 242 at the start of the later run of policy-style
            // names.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.ACCOUNT_CAPTURE_CHANGE_AVAILABILITY.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.ACCOUNT_CAPTURE_MIGRATE_ACCOUNT.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.ACCOUNT_CAPTURE_NOTIFICATION_EMAILS_SENT.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.ACCOUNT_CAPTURE_RELINQUISH_ACCOUNT.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            // DISABLED_DOMAIN_INVITES at 27 and ENABLED_DOMAIN_INVITES at 37 bracket the
            // DOMAIN_INVITES_ and DOMAIN_VERIFICATION_ entries at 28 to 36. This keeps the block
            // contiguous even though the two outer names do not share its prefix.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.DISABLED_DOMAIN_INVITES.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.DOMAIN_INVITES_APPROVE_REQUEST_TO_JOIN_TEAM.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.DOMAIN_INVITES_DECLINE_REQUEST_TO_JOIN_TEAM.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.DOMAIN_INVITES_EMAIL_EXISTING_USERS.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.DOMAIN_INVITES_REQUEST_TO_JOIN_TEAM.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.DOMAIN_INVITES_SET_INVITE_NEW_USER_PREF_TO_NO.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.DOMAIN_INVITES_SET_INVITE_NEW_USER_PREF_TO_YES.ordinal()] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.DOMAIN_VERIFICATION_ADD_DOMAIN_FAIL.ordinal()] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.DOMAIN_VERIFICATION_ADD_DOMAIN_SUCCESS.ordinal()] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.DOMAIN_VERIFICATION_REMOVE_DOMAIN.ordinal()] = 36;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.ENABLED_DOMAIN_INVITES.ordinal()] = 37;
        } catch (NoSuchFieldError e) {}
        try {
            // CREATE_FOLDER at 38 opens the run of file operations that continues through
            // FILE_SAVE_COPY_REFERENCE at 52. Each number from 1 to 306 is written to exactly one
            // slot in this list. Giving a second kind the value 38 would make a switch run the
            // same branch for both kinds.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.CREATE_FOLDER.ordinal()] = 38;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.FILE_ADD.ordinal()] = 39;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.FILE_COPY.ordinal()] = 40;
        } catch (NoSuchFieldError e) {}
        try {
            // FILE_DELETE at 41 and FILE_PERMANENTLY_DELETE at 46 are separate kinds.
            // MEMBER_PERMANENTLY_DELETE_ACCOUNT_CONTENTS at 85, PAPER_CONTENT_PERMANENTLY_DELETE
            // at 97, SHOWCASE_PERMANENTLY_DELETED at 213 and TEAM_FOLDER_PERMANENTLY_DELETE at 239
            // also have their own numbers. No single case covers permanent deletion across these
            // areas.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.FILE_DELETE.ordinal()] = 41;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.FILE_DOWNLOAD.ordinal()] = 42;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.FILE_EDIT.ordinal()] = 43;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.FILE_GET_COPY_REFERENCE.ordinal()] = 44;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.FILE_MOVE.ordinal()] = 45;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.FILE_PERMANENTLY_DELETE.ordinal()] = 46;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.FILE_PREVIEW.ordinal()] = 47;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.FILE_RENAME.ordinal()] = 48;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.FILE_RESTORE.ordinal()] = 49;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.FILE_REVERT.ordinal()] = 50;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.FILE_ROLLBACK_CHANGES.ordinal()] = 51;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.FILE_SAVE_COPY_REFERENCE.ordinal()] = 52;
        } catch (NoSuchFieldError e) {}
        try {
            // The FILE_REQUEST_ kinds take 53 to 56. They are distinct from the FILE_REQUESTS_
            // kinds at 258 to 260; the two prefixes differ only by a trailing S, and their case
            // numbers are far apart.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.FILE_REQUEST_CHANGE.ordinal()] = 53;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.FILE_REQUEST_CLOSE.ordinal()] = 54;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.FILE_REQUEST_CREATE.ordinal()] = 55;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.FILE_REQUEST_RECEIVE_FILE.ordinal()] = 56;
        } catch (NoSuchFieldError e) {}
        try {
            // The GROUP_ kinds occupy 57 to 69 in one run. GROUP_USER_MANAGEMENT_CHANGE_POLICY,
            // however, is 262 among the later policy entries.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.GROUP_ADD_EXTERNAL_ID.ordinal()] = 57;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.GROUP_ADD_MEMBER.ordinal()] = 58;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.GROUP_CHANGE_EXTERNAL_ID.ordinal()] = 59;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.GROUP_CHANGE_MANAGEMENT_TYPE.ordinal()] = 60;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.GROUP_CHANGE_MEMBER_ROLE.ordinal()] = 61;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.GROUP_CREATE.ordinal()] = 62;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.GROUP_DELETE.ordinal()] = 63;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.GROUP_DESCRIPTION_UPDATED.ordinal()] = 64;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.GROUP_JOIN_POLICY_UPDATED.ordinal()] = 65;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.GROUP_MOVED.ordinal()] = 66;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.GROUP_REMOVE_EXTERNAL_ID.ordinal()] = 67;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.GROUP_REMOVE_MEMBER.ordinal()] = 68;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.GROUP_RENAME.ordinal()] = 69;
        } catch (NoSuchFieldError e) {}
        try {
            // EMM_ERROR opens the login and session run at 70 to 78, which ends with SSO_ERROR at
            // 78. The remaining SSO_ kinds sit at 226 to 235 and at 287.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.EMM_ERROR.ordinal()] = 70;
        } catch (NoSuchFieldError e) {}
        try {
            // As a worked lookup, for a Kind value equal to LOGIN_FAIL the table entry at its
            // ordinal holds 71, and for LOGIN_SUCCESS it holds 72. The index used is whatever
            // ordinal LOGIN_FAIL has in the loaded Kind, so constants inserted before it in Kind
            // do not break the mapping. Looking up a null Kind through ordinal() throws
            // NullPointerException before the table is read.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.LOGIN_FAIL.ordinal()] = 71;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.LOGIN_SUCCESS.ordinal()] = 72;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.LOGOUT.ordinal()] = 73;
        } catch (NoSuchFieldError e) {}
        try {
            // Start and end of a session are separate kinds, listed end first.
            // RESELLER_SUPPORT_SESSION_END at 74 precedes RESELLER_SUPPORT_SESSION_START at 75,
            // and SIGN_IN_AS_SESSION_END at 76 precedes SIGN_IN_AS_SESSION_START at 77, because
            // END sorts before START within each prefix.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.RESELLER_SUPPORT_SESSION_END.ordinal()] = 74;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.RESELLER_SUPPORT_SESSION_START.ordinal()] = 75;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SIGN_IN_AS_SESSION_END.ordinal()] = 76;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SIGN_IN_AS_SESSION_START.ordinal()] = 77;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SSO_ERROR.ordinal()] = 78;
        } catch (NoSuchFieldError e) {}
        try {
            // The MEMBER_ kinds run from 79 to 91, and SECONDARY_MAILS_POLICY_CHANGED at 92 closes
            // the block without sharing the prefix. MEMBER_REQUESTS_, MEMBER_SPACE_LIMITS_ and
            // MEMBER_SUGGESTIONS_ policy kinds reappear later at 263 to 268.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.MEMBER_ADD_NAME.ordinal()] = 79;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.MEMBER_CHANGE_ADMIN_ROLE.ordinal()] = 80;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.MEMBER_CHANGE_EMAIL.ordinal()] = 81;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.MEMBER_CHANGE_MEMBERSHIP_TYPE.ordinal()] = 82;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.MEMBER_CHANGE_NAME.ordinal()] = 83;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.MEMBER_CHANGE_STATUS.ordinal()] = 84;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.MEMBER_PERMANENTLY_DELETE_ACCOUNT_CONTENTS.ordinal()] = 85;
        } catch (NoSuchFieldError e) {}
        try {
            // MEMBER_SPACE_LIMITS_ appears in both runs: the quota kinds at 86 to 89 here, and the
            // exception and policy kinds at 264 to 267 later. MEMBER_SPACE_LIMITS_CHANGE_STATUS at
            // 88 and MEMBER_SPACE_LIMITS_CHANGE_POLICY at 266 are different constants with
            // different numbers.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.MEMBER_SPACE_LIMITS_ADD_CUSTOM_QUOTA.ordinal()] = 86;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.MEMBER_SPACE_LIMITS_CHANGE_CUSTOM_QUOTA.ordinal()] = 87;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.MEMBER_SPACE_LIMITS_CHANGE_STATUS.ordinal()] = 88;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.MEMBER_SPACE_LIMITS_REMOVE_CUSTOM_QUOTA.ordinal()] = 89;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.MEMBER_SUGGEST.ordinal()] = 90;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.MEMBER_TRANSFER_ACCOUNT_CONTENTS.ordinal()] = 91;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SECONDARY_MAILS_POLICY_CHANGED.ordinal()] = 92;
        } catch (NoSuchFieldError e) {}
        try {
            // The PAPER_ kinds form the largest contiguous run, 93 to 128. It holds PAPER_CONTENT_
            // at 93 to 101, PAPER_DOC_ at 102 to 121, PAPER_EXTERNAL_VIEW_ at 122 to 124 and
            // PAPER_FOLDER_ at 125 to 128. PAPER_ADMIN_EXPORT_START at 135 and the PAPER_CHANGE_
            // and PAPER_ENABLED_USERS_ kinds at 271 to 276 sit outside this run.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_CONTENT_ADD_MEMBER.ordinal()] = 93;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_CONTENT_ADD_TO_FOLDER.ordinal()] = 94;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_CONTENT_ARCHIVE.ordinal()] = 95;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_CONTENT_CREATE.ordinal()] = 96;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_CONTENT_PERMANENTLY_DELETE.ordinal()] = 97;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_CONTENT_REMOVE_FROM_FOLDER.ordinal()] = 98;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_CONTENT_REMOVE_MEMBER.ordinal()] = 99;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_CONTENT_RENAME.ordinal()] = 100;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_CONTENT_RESTORE.ordinal()] = 101;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_DOC_ADD_COMMENT.ordinal()] = 102;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_DOC_CHANGE_MEMBER_ROLE.ordinal()] = 103;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_DOC_CHANGE_SHARING_POLICY.ordinal()] = 104;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_DOC_CHANGE_SUBSCRIPTION.ordinal()] = 105;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_DOC_DELETED.ordinal()] = 106;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_DOC_DELETE_COMMENT.ordinal()] = 107;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_DOC_DOWNLOAD.ordinal()] = 108;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_DOC_EDIT.ordinal()] = 109;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_DOC_EDIT_COMMENT.ordinal()] = 110;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_DOC_FOLLOWED.ordinal()] = 111;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_DOC_MENTION.ordinal()] = 112;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_DOC_REQUEST_ACCESS.ordinal()] = 113;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_DOC_RESOLVE_COMMENT.ordinal()] = 114;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_DOC_REVERT.ordinal()] = 115;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_DOC_SLACK_SHARE.ordinal()] = 116;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_DOC_TEAM_INVITE.ordinal()] = 117;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_DOC_TRASHED.ordinal()] = 118;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_DOC_UNRESOLVE_COMMENT.ordinal()] = 119;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_DOC_UNTRASHED.ordinal()] = 120;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_DOC_VIEW.ordinal()] = 121;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_EXTERNAL_VIEW_ALLOW.ordinal()] = 122;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_EXTERNAL_VIEW_DEFAULT_TEAM.ordinal()] = 123;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_EXTERNAL_VIEW_FORBID.ordinal()] = 124;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_FOLDER_CHANGE_SUBSCRIPTION.ordinal()] = 125;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_FOLDER_DELETED.ordinal()] = 126;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_FOLDER_FOLLOWED.ordinal()] = 127;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_FOLDER_TEAM_INVITE.ordinal()] = 128;
        } catch (NoSuchFieldError e) {}
        try {
            // PASSWORD_CHANGE, PASSWORD_RESET and PASSWORD_RESET_ALL take 129 to 131.
            // PASSWORD_RESET and PASSWORD_RESET_ALL are separate constants, so a switch tells them
            // apart by 130 versus 131.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PASSWORD_CHANGE.ordinal()] = 129;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PASSWORD_RESET.ordinal()] = 130;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PASSWORD_RESET_ALL.ordinal()] = 131;
        } catch (NoSuchFieldError e) {}
        try {
            // Six kinds whose names mention a report or an export form one run, 132 to 137,
            // regardless of prefix. They are the two EMM_ report kinds, EXPORT_MEMBERS_REPORT,
            // PAPER_ADMIN_EXPORT_START, SMART_SYNC_CREATE_ADMIN_PRIVILEGE_REPORT and
            // TEAM_ACTIVITY_CREATE_REPORT.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.EMM_CREATE_EXCEPTIONS_REPORT.ordinal()] = 132;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.EMM_CREATE_USAGE_REPORT.ordinal()] = 133;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.EXPORT_MEMBERS_REPORT.ordinal()] = 134;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_ADMIN_EXPORT_START.ordinal()] = 135;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SMART_SYNC_CREATE_ADMIN_PRIVILEGE_REPORT.ordinal()] = 136;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.TEAM_ACTIVITY_CREATE_REPORT.ordinal()] = 137;
        } catch (NoSuchFieldError e) {}
        try {
            // From COLLECTION_SHARE at 138 to SHOWCASE_VIEW at 225, the list groups the
            // sharing-related names. NOTE_ kinds and OPEN_NOTE_SHARED take 139 to 144, SF_ takes
            // 145 to 157, SHARED_CONTENT_ takes 158 to 179, SHARED_FOLDER_ takes 180 to 189 and
            // SHARED_LINK_ takes 190 to 199. SHARED_NOTE_OPENED, SHMODEL_GROUP_SHARE and the
            // SHOWCASE_ run follow.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.COLLECTION_SHARE.ordinal()] = 138;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.NOTE_ACL_INVITE_ONLY.ordinal()] = 139;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.NOTE_ACL_LINK.ordinal()] = 140;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.NOTE_ACL_TEAM_LINK.ordinal()] = 141;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.NOTE_SHARED.ordinal()] = 142;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.NOTE_SHARE_RECEIVE.ordinal()] = 143;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.OPEN_NOTE_SHARED.ordinal()] = 144;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SF_ADD_GROUP.ordinal()] = 145;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SF_ALLOW_NON_MEMBERS_TO_VIEW_SHARED_LINKS.ordinal()] = 146;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SF_EXTERNAL_INVITE_WARN.ordinal()] = 147;
        } catch (NoSuchFieldError e) {}
        try {
            // SF_FB_INVITE, SF_FB_INVITE_CHANGE_ROLE and SF_FB_UNINVITE take 148 to 150. They are
            // separate from SF_TEAM_INVITE at 153, SF_TEAM_INVITE_CHANGE_ROLE at 154 and
            // SF_TEAM_UNINVITE at 157, with the two SF_TEAM_JOIN kinds at 155 and 156 between
            // them.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SF_FB_INVITE.ordinal()] = 148;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SF_FB_INVITE_CHANGE_ROLE.ordinal()] = 149;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SF_FB_UNINVITE.ordinal()] = 150;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SF_INVITE_GROUP.ordinal()] = 151;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SF_TEAM_GRANT_ACCESS.ordinal()] = 152;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SF_TEAM_INVITE.ordinal()] = 153;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SF_TEAM_INVITE_CHANGE_ROLE.ordinal()] = 154;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SF_TEAM_JOIN.ordinal()] = 155;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SF_TEAM_JOIN_FROM_OOB_LINK.ordinal()] = 156;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SF_TEAM_UNINVITE.ordinal()] = 157;
        } catch (NoSuchFieldError e) {}
        try {
            // SHARED_CONTENT_ADD_LINK_EXPIRY at 159 and SHARED_LINK_ADD_EXPIRY at 190 are distinct
            // constants with distinct numbers. The same holds for
            // SHARED_CONTENT_CHANGE_LINK_EXPIRY at 165 and SHARED_LINK_CHANGE_EXPIRY at 191, and
            // for the REMOVE pair at 174 and 197. A branch for one member of a pair never handles
            // the other.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_CONTENT_ADD_INVITEES.ordinal()] = 158;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_CONTENT_ADD_LINK_EXPIRY.ordinal()] = 159;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_CONTENT_ADD_LINK_PASSWORD.ordinal()] = 160;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_CONTENT_ADD_MEMBER.ordinal()] = 161;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_CONTENT_CHANGE_DOWNLOADS_POLICY.ordinal()] = 162;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_CONTENT_CHANGE_INVITEE_ROLE.ordinal()] = 163;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_CONTENT_CHANGE_LINK_AUDIENCE.ordinal()] = 164;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_CONTENT_CHANGE_LINK_EXPIRY.ordinal()] = 165;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_CONTENT_CHANGE_LINK_PASSWORD.ordinal()] = 166;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_CONTENT_CHANGE_MEMBER_ROLE.ordinal()] = 167;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_CONTENT_CHANGE_VIEWER_INFO_POLICY.ordinal()] = 168;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_CONTENT_CLAIM_INVITATION.ordinal()] = 169;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_CONTENT_COPY.ordinal()] = 170;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_CONTENT_DOWNLOAD.ordinal()] = 171;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_CONTENT_RELINQUISH_MEMBERSHIP.ordinal()] = 172;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_CONTENT_REMOVE_INVITEES.ordinal()] = 173;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_CONTENT_REMOVE_LINK_EXPIRY.ordinal()] = 174;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_CONTENT_REMOVE_LINK_PASSWORD.ordinal()] = 175;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_CONTENT_REMOVE_MEMBER.ordinal()] = 176;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_CONTENT_REQUEST_ACCESS.ordinal()] = 177;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_CONTENT_UNSHARE.ordinal()] = 178;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_CONTENT_VIEW.ordinal()] = 179;
        } catch (NoSuchFieldError e) {}
        try {
            // Some policy kinds differ only in prefix. SHARED_FOLDER_CHANGE_LINK_POLICY is 180
            // here and SHARING_CHANGE_LINK_POLICY is 279 later, and
            // SHARED_FOLDER_CHANGE_MEMBERS_POLICY at 183 pairs the same way with
            // SHARING_CHANGE_MEMBER_POLICY at 280.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_FOLDER_CHANGE_LINK_POLICY.ordinal()] = 180;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_FOLDER_CHANGE_MEMBERS_INHERITANCE_POLICY.ordinal()] = 181;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_FOLDER_CHANGE_MEMBERS_MANAGEMENT_POLICY.ordinal()] = 182;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_FOLDER_CHANGE_MEMBERS_POLICY.ordinal()] = 183;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_FOLDER_CREATE.ordinal()] = 184;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_FOLDER_DECLINE_INVITATION.ordinal()] = 185;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_FOLDER_MOUNT.ordinal()] = 186;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_FOLDER_NEST.ordinal()] = 187;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_FOLDER_TRANSFER_OWNERSHIP.ordinal()] = 188;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_FOLDER_UNMOUNT.ordinal()] = 189;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_LINK_ADD_EXPIRY.ordinal()] = 190;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_LINK_CHANGE_EXPIRY.ordinal()] = 191;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_LINK_CHANGE_VISIBILITY.ordinal()] = 192;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_LINK_COPY.ordinal()] = 193;
        } catch (NoSuchFieldError e) {}
        try {
            // The SHARED_LINK_ kinds are 190 to 199. The number 194 for SHARED_LINK_CREATE depends
            // only on its place in this list. The index where it is stored comes from Kind's
            // declaration order through ordinal(), so the index can change while the stored number
            // does not.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_LINK_CREATE.ordinal()] = 194;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_LINK_DISABLE.ordinal()] = 195;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_LINK_DOWNLOAD.ordinal()] = 196;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_LINK_REMOVE_EXPIRY.ordinal()] = 197;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_LINK_SHARE.ordinal()] = 198;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_LINK_VIEW.ordinal()] = 199;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARED_NOTE_OPENED.ordinal()] = 200;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHMODEL_GROUP_SHARE.ordinal()] = 201;
        } catch (NoSuchFieldError e) {}
        try {
            // The SHOWCASE_ run covers 202 to 225. It includes both SHOWCASE_TRASHED at 220 and
            // SHOWCASE_TRASHED_DEPRECATED at 221, and both SHOWCASE_UNTRASHED at 223 and
            // SHOWCASE_UNTRASHED_DEPRECATED at 224. Each pair is two separate constants in
            // separate try blocks, so the absence of one leaves the other's entry intact.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHOWCASE_ACCESS_GRANTED.ordinal()] = 202;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHOWCASE_ADD_MEMBER.ordinal()] = 203;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHOWCASE_ARCHIVED.ordinal()] = 204;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHOWCASE_CREATED.ordinal()] = 205;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHOWCASE_DELETE_COMMENT.ordinal()] = 206;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHOWCASE_EDITED.ordinal()] = 207;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHOWCASE_EDIT_COMMENT.ordinal()] = 208;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHOWCASE_FILE_ADDED.ordinal()] = 209;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHOWCASE_FILE_DOWNLOAD.ordinal()] = 210;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHOWCASE_FILE_REMOVED.ordinal()] = 211;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHOWCASE_FILE_VIEW.ordinal()] = 212;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHOWCASE_PERMANENTLY_DELETED.ordinal()] = 213;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHOWCASE_POST_COMMENT.ordinal()] = 214;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHOWCASE_REMOVE_MEMBER.ordinal()] = 215;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHOWCASE_RENAMED.ordinal()] = 216;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHOWCASE_REQUEST_ACCESS.ordinal()] = 217;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHOWCASE_RESOLVE_COMMENT.ordinal()] = 218;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHOWCASE_RESTORED.ordinal()] = 219;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHOWCASE_TRASHED.ordinal()] = 220;
        } catch (NoSuchFieldError e) {}
        try {
            // If Kind at run time has no SHOWCASE_TRASHED_DEPRECATED, NoSuchFieldError is raised
            // and swallowed here. The number 221 then sits in no slot, and a switch branch
            // labelled 221 can never be chosen.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHOWCASE_TRASHED_DEPRECATED.ordinal()] = 221;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHOWCASE_UNRESOLVE_COMMENT.ordinal()] = 222;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHOWCASE_UNTRASHED.ordinal()] = 223;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHOWCASE_UNTRASHED_DEPRECATED.ordinal()] = 224;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHOWCASE_VIEW.ordinal()] = 225;
        } catch (NoSuchFieldError e) {}
        try {
            // The SSO_ configuration kinds take 226 to 235 in ADD, CHANGE, REMOVE order: ADD at
            // 226 to 228, CHANGE at 229 to 232 including SSO_CHANGE_SAML_IDENTITY_MODE, and REMOVE
            // at 233 to 235. SSO_ERROR at 78 and SSO_CHANGE_POLICY at 287 are numbered elsewhere.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SSO_ADD_CERT.ordinal()] = 226;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SSO_ADD_LOGIN_URL.ordinal()] = 227;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SSO_ADD_LOGOUT_URL.ordinal()] = 228;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SSO_CHANGE_CERT.ordinal()] = 229;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SSO_CHANGE_LOGIN_URL.ordinal()] = 230;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SSO_CHANGE_LOGOUT_URL.ordinal()] = 231;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SSO_CHANGE_SAML_IDENTITY_MODE.ordinal()] = 232;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SSO_REMOVE_CERT.ordinal()] = 233;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SSO_REMOVE_LOGIN_URL.ordinal()] = 234;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SSO_REMOVE_LOGOUT_URL.ordinal()] = 235;
        } catch (NoSuchFieldError e) {}
        try {
            // The TEAM_FOLDER_ kinds are 236 to 240, and TEAM_SELECTIVE_SYNC_SETTINGS_CHANGED is
            // 241. The other TEAM_ kinds are TEAM_ACTIVITY_CREATE_REPORT at 137, TEAM_MERGE_FROM
            // and TEAM_MERGE_TO at 292 and 293, and the TEAM_PROFILE_ kinds at 294 to 298.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.TEAM_FOLDER_CHANGE_STATUS.ordinal()] = 236;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.TEAM_FOLDER_CREATE.ordinal()] = 237;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.TEAM_FOLDER_DOWNGRADE.ordinal()] = 238;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.TEAM_FOLDER_PERMANENTLY_DELETE.ordinal()] = 239;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.TEAM_FOLDER_RENAME.ordinal()] = 240;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.TEAM_SELECTIVE_SYNC_SETTINGS_CHANGED.ordinal()] = 241;
        } catch (NoSuchFieldError e) {}
        try {
            // Numbers 242 to 291 form a run of 50 kinds in alphabetical order of name.
            // ACCOUNT_CAPTURE_CHANGE_POLICY comes first and WEB_SESSIONS_CHANGE_IDLE_LENGTH_POLICY
            // last. Name order holds only inside this run, not across the whole list.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.ACCOUNT_CAPTURE_CHANGE_POLICY.ordinal()] = 242;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.ALLOW_DOWNLOAD_DISABLED.ordinal()] = 243;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.ALLOW_DOWNLOAD_ENABLED.ordinal()] = 244;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.DATA_PLACEMENT_RESTRICTION_CHANGE_POLICY.ordinal()] = 245;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.DATA_PLACEMENT_RESTRICTION_SATISFY_POLICY.ordinal()] = 246;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.DEVICE_APPROVALS_CHANGE_DESKTOP_POLICY.ordinal()] = 247;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.DEVICE_APPROVALS_CHANGE_MOBILE_POLICY.ordinal()] = 248;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.DEVICE_APPROVALS_CHANGE_OVERAGE_ACTION.ordinal()] = 249;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.DEVICE_APPROVALS_CHANGE_UNLINK_ACTION.ordinal()] = 250;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.DIRECTORY_RESTRICTIONS_ADD_MEMBERS.ordinal()] = 251;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.DIRECTORY_RESTRICTIONS_REMOVE_MEMBERS.ordinal()] = 252;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.EMM_ADD_EXCEPTION.ordinal()] = 253;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.EMM_CHANGE_POLICY.ordinal()] = 254;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.EMM_REMOVE_EXCEPTION.ordinal()] = 255;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.EXTENDED_VERSION_HISTORY_CHANGE_POLICY.ordinal()] = 256;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.FILE_COMMENTS_CHANGE_POLICY.ordinal()] = 257;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.FILE_REQUESTS_CHANGE_POLICY.ordinal()] = 258;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.FILE_REQUESTS_EMAILS_ENABLED.ordinal()] = 259;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.FILE_REQUESTS_EMAILS_RESTRICTED_TO_TEAM_ONLY.ordinal()] = 260;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.GOOGLE_SSO_CHANGE_POLICY.ordinal()] = 261;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.GROUP_USER_MANAGEMENT_CHANGE_POLICY.ordinal()] = 262;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.MEMBER_REQUESTS_CHANGE_POLICY.ordinal()] = 263;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.MEMBER_SPACE_LIMITS_ADD_EXCEPTION.ordinal()] = 264;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.MEMBER_SPACE_LIMITS_CHANGE_CAPS_TYPE_POLICY.ordinal()] = 265;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.MEMBER_SPACE_LIMITS_CHANGE_POLICY.ordinal()] = 266;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.MEMBER_SPACE_LIMITS_REMOVE_EXCEPTION.ordinal()] = 267;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.MEMBER_SUGGESTIONS_CHANGE_POLICY.ordinal()] = 268;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.MICROSOFT_OFFICE_ADDIN_CHANGE_POLICY.ordinal()] = 269;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.NETWORK_CONTROL_CHANGE_POLICY.ordinal()] = 270;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_CHANGE_DEPLOYMENT_POLICY.ordinal()] = 271;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_CHANGE_MEMBER_LINK_POLICY.ordinal()] = 272;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_CHANGE_MEMBER_POLICY.ordinal()] = 273;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_CHANGE_POLICY.ordinal()] = 274;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_ENABLED_USERS_GROUP_ADDITION.ordinal()] = 275;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PAPER_ENABLED_USERS_GROUP_REMOVAL.ordinal()] = 276;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.PERMANENT_DELETE_CHANGE_POLICY.ordinal()] = 277;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARING_CHANGE_FOLDER_JOIN_POLICY.ordinal()] = 278;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARING_CHANGE_LINK_POLICY.ordinal()] = 279;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHARING_CHANGE_MEMBER_POLICY.ordinal()] = 280;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHOWCASE_CHANGE_DOWNLOAD_POLICY.ordinal()] = 281;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHOWCASE_CHANGE_ENABLED_POLICY.ordinal()] = 282;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SHOWCASE_CHANGE_EXTERNAL_SHARING_POLICY.ordinal()] = 283;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SMART_SYNC_CHANGE_POLICY.ordinal()] = 284;
        } catch (NoSuchFieldError e) {}
        try {
            // SMART_SYNC_ has four kinds: the report at 136, and SMART_SYNC_CHANGE_POLICY,
            // SMART_SYNC_NOT_OPT_OUT and SMART_SYNC_OPT_OUT at 284 to 286. NOT_OPT_OUT and OPT_OUT
            // are separate constants with adjacent numbers, so the case for one never matches the
            // other.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SMART_SYNC_NOT_OPT_OUT.ordinal()] = 285;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SMART_SYNC_OPT_OUT.ordinal()] = 286;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.SSO_CHANGE_POLICY.ordinal()] = 287;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.TFA_CHANGE_POLICY.ordinal()] = 288;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.TWO_ACCOUNT_CHANGE_POLICY.ordinal()] = 289;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.WEB_SESSIONS_CHANGE_FIXED_LENGTH_POLICY.ordinal()] = 290;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.WEB_SESSIONS_CHANGE_IDLE_LENGTH_POLICY.ordinal()] = 291;
        } catch (NoSuchFieldError e) {}
        try {
            // TEAM_MERGE_FROM at 292 and TEAM_MERGE_TO at 293 come after the policy run and before
            // the TEAM_PROFILE_ and TFA_ kinds. TFA_CHANGE_POLICY, by contrast, sits at 288 inside
            // the policy run, apart from the other TFA_ kinds.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.TEAM_MERGE_FROM.ordinal()] = 292;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.TEAM_MERGE_TO.ordinal()] = 293;
        } catch (NoSuchFieldError e) {}
        try {
            // TEAM_PROFILE_ADD_LOGO, TEAM_PROFILE_CHANGE_LOGO and TEAM_PROFILE_REMOVE_LOGO take
            // 294, 296 and 298. TEAM_PROFILE_CHANGE_DEFAULT_LANGUAGE at 295 and
            // TEAM_PROFILE_CHANGE_NAME at 297 fall between them, because this run also follows
            // name order.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.TEAM_PROFILE_ADD_LOGO.ordinal()] = 294;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.TEAM_PROFILE_CHANGE_DEFAULT_LANGUAGE.ordinal()] = 295;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.TEAM_PROFILE_CHANGE_LOGO.ordinal()] = 296;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.TEAM_PROFILE_CHANGE_NAME.ordinal()] = 297;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.TEAM_PROFILE_REMOVE_LOGO.ordinal()] = 298;
        } catch (NoSuchFieldError e) {}
        try {
            // The TFA_ kinds at 299 to 305 interleave because they follow name order. Backup-phone
            // kinds are ADD at 299, CHANGE at 301 and REMOVE at 303, and security-key kinds are
            // ADD at 300 and REMOVE at 304. TFA_CHANGE_STATUS is 302 and TFA_RESET is 305.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.TFA_ADD_BACKUP_PHONE.ordinal()] = 299;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.TFA_ADD_SECURITY_KEY.ordinal()] = 300;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.TFA_CHANGE_BACKUP_PHONE.ordinal()] = 301;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.TFA_CHANGE_STATUS.ordinal()] = 302;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.TFA_REMOVE_BACKUP_PHONE.ordinal()] = 303;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.TFA_REMOVE_SECURITY_KEY.ordinal()] = 304;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.TFA_RESET.ordinal()] = 305;
        } catch (NoSuchFieldError e) {}
        // After this final assignment the static initializer completes and the class becomes
        // initialized; nothing shown here writes the array again. The JVM runs this initializer at
        // most once and makes other threads that touch the class wait until it finishes. Those
        // threads therefore read the table only after it is fully filled.
        try {
            // OTHER is listed last and gets the highest number, 306. Its slot is filled like any
            // other, so a Kind value of OTHER reaches the branch for 306 rather than the default
            // branch. Only kinds whose slot stayed 0 go to the default branch, and if OTHER were
            // absent from Kind at run time, no slot would hold 306.
            $SwitchMap$app$audit$events$EventType$Kind[EventType.Kind.OTHER.ordinal()] = 306;
        } catch (NoSuchFieldError e) {}
    }
}
