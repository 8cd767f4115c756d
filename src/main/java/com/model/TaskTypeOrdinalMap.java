/*
 * Builds, once during class initialisation, a table that turns an ApiTask.TaskType constant into a
 * fixed int from 1 to 307. The static array is sized to the enum's constant count, and the static
 * block then writes one literal number at the index given by each named constant's ordinal(). A
 * reader indexes the array with a constant's ordinal() to get that constant's number, and a result
 * of 0 means no number was written for it. Each write sits in its own try block that catches
 * NoSuchFieldError, so a constant missing at run time leaves its slot at 0 while the remaining
 * writes still run.
 */
package com.model;

/**
 * Maps each ApiTask.TaskType constant to a fixed case number from 1 to 307, looked up by the
 * constant's ordinal. The numbers depend only on the order of the assignments below, not on the
 * order the constants are declared in ApiTask.TaskType. Reordering the enum therefore never changes
 * the number a constant maps to. The class is package-private and holds only static state, so only
 * code in com.model can read the table.
 */
class TaskTypeOrdinalMap {
    /**
     * The length is taken from values().length, so every ordinal of a loaded ApiTask.TaskType is a
     * valid index and a lookup by ordinal() cannot go out of bounds. Entries that no assignment
     * below fills keep Java's default of 0. This covers a constant that exists in ApiTask.TaskType
     * but is not listed here, so 0 must be read as "no mapping". The reference is final, but the
     * array contents are not; the static block is the only place in this class that writes them.
     */
    static final int[] $SwitchMap$com$model$Task$TaskType = new int[ApiTask.TaskType.values().length];

    static {
        // Each assignment sits in its own try block so that a failure on one constant cannot skip
        // the assignments after it. NoSuchFieldError is raised when ApiTask.TaskType, loaded at run
        // time, no longer declares a constant named here, for example after a rename or removal
        // without rebuilding this class. That constant's slot then simply never gets a number, and
        // any lookup for its replacement yields 0. Only NoSuchFieldError is caught. Any other
        // error, such as a failure in ApiTask.TaskType's own static initialisation, propagates out of
        // this block and makes this class unusable. The block runs once, during class
        // initialisation, and the JVM makes the finished table visible to every thread that uses
        // the class afterwards.
        try {
            // The first write stores 1, not 0, and the numbers then climb by one from block to
            // block. Keeping 0 out of the assigned range is what lets a reader tell an assigned
            // slot from an untouched one. The field initializer that creates the array comes
            // before this block in the source, and static initialisers run in source order, so the
            // array already exists when this store runs.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GetDailyInterestSubmit.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // Worked example: if TaskType_GetDailySetting happens to be declared sixth in
            // ApiTask.TaskType, its ordinal is 5, so index 5 receives 2. Moving it to be declared
            // first changes its ordinal to 0, and index 0 then receives 2 instead; a lookup
            // through ordinal() still yields 2. The numbers must stay unique across the whole
            // table. Giving two constants the same number would make them indistinguishable to
            // anything that branches on these values.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GetDailySetting.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Each block reads one enum constant, calls ordinal() on it and stores a literal, all in
        // one statement. If two blocks ever named the same constant, both would write the same
        // index, and the later block's number would overwrite the earlier one. The earlier number
        // could then never come out of the table, so each constant belongs in exactly one block.
        try {
            // The values() call in the field initializer has already forced ApiTask.TaskType to
            // finish its own static initialisation before this block starts. By the time any
            // ordinal() here is called, every enum constant object exists, and each ordinal() call
            // just returns the position fixed when the enum was initialised.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GetDailyTopicCollect.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            // Ordinals are zero-based and have no gaps, so for an enum of N constants they run
            // from 0 to N - 1, which are exactly the valid indexes of an array of length N. For
            // example, with 320 constants the array has indexes 0 to 319, and no constant's
            // ordinal() can return more than 319. That is why these stores cannot overrun the
            // array.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GetDailyArticleCollect.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GetDailyTopicHeart.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GetDailyArticleHeart.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GetDailySearch.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GetDailyArticleDetails.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            // The number stored is a literal in the statement, not the value of a counter. If this
            // block were moved elsewhere in the static block, it would still store 9 for
            // TaskType_GetDailyAuthorListParams. Only editing the literal changes what the
            // constant maps to, and any reader that tests for 9 has to change along with such an
            // edit.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GetDailyAuthorListParams.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GetDailyClassListParams.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GetDailyFavAuthorListParams.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GetDailyFavArticleListParams.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GetDailyTopicBannerParams.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            // The catch clause is empty, so a missing constant produces no log entry, no flag and
            // no exception outside this class. The only trace it leaves is a 0 in that constant's
            // slot, which a reader must handle as the unassigned case rather than as a number of
            // its own.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GetDailyHomeList.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GetDailyTopicDetailParams.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GetDailyCancelFavUsersParams.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GetDailySubmitFavUsersParams.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GetDailySubmitFavUserParams.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GetDailyFavUsersParams.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GetDailySubmitTagsParams.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GetDailyTagsParams.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            // Numbers 1 to 21 above all go to constants whose names begin with TaskType_GetDaily,
            // and this block starts the next stretch at 22 with TaskType_ActivityDel. Such
            // stretches exist only in the layout of the source. Nothing in the table records where
            // one ends, and a reader sees only single numbers.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_ActivityDel.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_ActivityInfo.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_ActivityFields.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_ActivityAdd.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            // Of the three steps in this statement, reading the constant, calling ordinal() and
            // storing into the array, only the first can raise NoSuchFieldError, when the field
            // reference is resolved. The catch clause therefore covers only a missing constant.
            // Any other error type raised in the statement would not match it and would leave the
            // block.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_SchoolTerm.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_BaseData.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_BaseSubjects.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            // Java names are case-sensitive, so the two entries that follow, TaskType_userGenVcode
            // at 30 and TaskType_userLoginUnlock at 31, begin with a lower-case u that is part of
            // their names. Changing that letter's case in one of these statements would point it
            // at a different constant or at none, and the intended slot would stay at 0.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_UserLogin.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            // The constant name TaskTYpe_UpLoadfileDialy is used exactly as ApiTask.TaskType declares
            // it. The spelling must match character for character. A differently spelled name will
            // not compile against the enum, and a run-time mismatch falls into the
            // NoSuchFieldError path, leaving 0.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_userGenVcode.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        // This block does not depend on the one before it. Each try block catches its own error
        // and the next statement runs either way, so if the constant for 30 were missing, only 30
        // would be lost. The store of 31 here and the stores after it would still happen unless
        // their own constants were missing too.
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_userLoginUnlock.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_UserLoginOnlyVerify.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_UserLogout.ordinal()] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_UserInfo.ordinal()] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_UserParents.ordinal()] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_UserBinding.ordinal()] = 36;
        } catch (NoSuchFieldError e) {}
        try {
            // TaskType_UserBindings, number 37, differs from TaskType_UserBinding, number 36, only
            // by its final s. If one of the two statements dropped or added that letter, it would
            // still compile, because both constants exist, but it would write into the other
            // constant's slot. The later write would win there, and the slot it was meant for
            // would stay at 0.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_UserBindings.ordinal()] = 37;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_UserUnBindingStudents.ordinal()] = 38;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_UserUnBinding.ordinal()] = 39;
        } catch (NoSuchFieldError e) {}
        try {
            // NoSuchFieldError is a linkage error, a subclass of Error, not of Exception. A clause
            // that catches Exception would let it pass. The clause names the error type directly,
            // so that only this failure is absorbed and all other errors still propagate.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_BindingAudi.ordinal()] = 40;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_UserResetPwd.ordinal()] = 41;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_ResetPwdVcode.ordinal()] = 42;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_UserModifyPwd.ordinal()] = 43;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_UserSchools.ordinal()] = 44;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_UserConfirmEmail.ordinal()] = 45;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_UserPhoneVcode.ordinal()] = 46;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_RegUserPhoneVcode.ordinal()] = 47;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_UserConfirmPhone.ordinal()] = 48;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_RegUserConfirmPhone.ordinal()] = 49;
        } catch (NoSuchFieldError e) {}
        try {
            // Only the constants named in these blocks receive numbers. If the enum has more
            // constants than the 307 numbers written here, the extra slots stay 0. For example,
            // with 310 constants in ApiTask.TaskType, at least 3 slots stay 0 even when all 307
            // statements succeed, because only 307 slots can receive a write.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_UserChangeStu.ordinal()] = 50;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_UserModify.ordinal()] = 51;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_ExperienceAdd.ordinal()] = 52;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_ExperienceDel.ordinal()] = 53;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_userMasterParentSet.ordinal()] = 54;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_userMasterParentReset.ordinal()] = 55;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_UpdateGroups.ordinal()] = 56;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GroupsList.ordinal()] = 57;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GroupsLayers.ordinal()] = 58;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GroupsMembers.ordinal()] = 59;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_AgendaLabel.ordinal()] = 60;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_AgendaUserList.ordinal()] = 61;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_AgendaUserListNoReply.ordinal()] = 62;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_AgendaScUserList.ordinal()] = 63;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_AgendaScUserListNoReply.ordinal()] = 64;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_NoticeQuestion.ordinal()] = 65;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_NoticeReply.ordinal()] = 66;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_TeacherReply.ordinal()] = 67;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_MessageSend.ordinal()] = 68;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_SendDepts.ordinal()] = 69;
        } catch (NoSuchFieldError e) {}
        try {
            // The only values a lookup can return are 0 and the literals written in these blocks,
            // 1 to 307. No negative number and nothing above 307 can come out of the table. When a
            // reader gets 70, as it does for TaskType_DiaryList, that value came from this one
            // statement, as long as no literal appears in two blocks.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_DiaryList.ordinal()] = 70;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_DiaryDetail.ordinal()] = 71;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Agenda.ordinal()] = 72;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Agenda_More.ordinal()] = 73;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_AgendaRead.ordinal()] = 74;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Notice.ordinal()] = 75;
        } catch (NoSuchFieldError e) {}
        try {
            // A lookup costs one array read, whichever constant is asked for. TaskType_IM costs
            // the same single indexed read as the constant numbered 1. All 307 stores happen once,
            // during class initialisation, so a lookup does no work beyond that read.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_IM.ordinal()] = 76;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_DiaryCategory.ordinal()] = 77;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_DiaryCreate.ordinal()] = 78;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_DiaryDelete.ordinal()] = 79;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_DiaryMoodAdd.ordinal()] = 80;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_DiaryConfirm.ordinal()] = 81;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_DiaryComment.ordinal()] = 82;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_DiaryCategoryCreate.ordinal()] = 83;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_DiaryUpdateBg.ordinal()] = 84;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_DiaryWeekScore.ordinal()] = 85;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_DiarySchools.ordinal()] = 86;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_DiaryQuestions.ordinal()] = 87;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_DiaryQuestionEdit.ordinal()] = 88;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_DiaryQuestionMark.ordinal()] = 89;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_DiaryQuestionDel.ordinal()] = 90;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_HomeworkCreate.ordinal()] = 91;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Homework.ordinal()] = 92;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Homework_Details.ordinal()] = 93;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_SchoolClzs.ordinal()] = 94;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Uploadfile.ordinal()] = 95;
        } catch (NoSuchFieldError e) {}
        try {
            // TaskTYpe_UpLoadfileDialy is used with its capital Y, as the enum declares it, and it
            // takes 96, one after TaskType_Uploadfile at 95. The two are separate constants with
            // separate slots even though their names are close. Replacing one name with the other
            // would still compile and would send the number into the wrong slot.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskTYpe_UpLoadfileDialy.ordinal()] = 96;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GenQrCode.ordinal()] = 97;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_ClientRemind.ordinal()] = 98;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_ClientConfig.ordinal()] = 99;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_SchoolTerms.ordinal()] = 100;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_DevicesLog.ordinal()] = 101;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_UserWipeout.ordinal()] = 102;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_UserParentStudentSet.ordinal()] = 103;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_UserSchoolDepts.ordinal()] = 104;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_UserSchoolDeptsChange.ordinal()] = 105;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_UserParentStudentsNum.ordinal()] = 106;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_UserSaveStudentDream.ordinal()] = 107;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_UpdateLogin.ordinal()] = 108;
        } catch (NoSuchFieldError e) {}
        try {
            // TaskType_AtteClassList starts a stretch at 109 of entries whose names mostly begin
            // with TaskType_Atte. It runs to 119, but TaskType_LeaveReason sits inside it at 117.
            // A name prefix is therefore no guide to a constant's number; the number must be read
            // from the constant's own statement.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_AtteClassList.ordinal()] = 109;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_AtteDetails.ordinal()] = 110;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_AtteSave.ordinal()] = 111;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_AtteSaveRemark.ordinal()] = 112;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_AtteMemoList.ordinal()] = 113;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_AtteSaveMemo.ordinal()] = 114;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_AtteLeaveList.ordinal()] = 115;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_AtteSaveLeave.ordinal()] = 116;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_LeaveReason.ordinal()] = 117;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_AtteDelMemo.ordinal()] = 118;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_AtteAbsenceCauseList.ordinal()] = 119;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GroupUpdateLogo.ordinal()] = 120;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GroupDetails.ordinal()] = 121;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_SearchGroupsMembers.ordinal()] = 122;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_ActivityOption.ordinal()] = 123;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_TeachRoomList.ordinal()] = 124;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_CompaignList.ordinal()] = 125;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_CompaignMemberList.ordinal()] = 126;
        } catch (NoSuchFieldError e) {}
        try {
            // Names in this stretch mix styles, for example TaskType_ThReg at 127, then
            // TaskType_Check_th_user at 128 and TaskType_Bind_Account_th_user at 129, with
            // lower-case parts joined by underscores. Each underscore and letter case must be
            // copied exactly from the enum. Otherwise the statement either fails to compile or, if
            // a constant of that other spelling exists, writes into its slot.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_ThReg.ordinal()] = 127;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Check_th_user.ordinal()] = 128;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Bind_Account_th_user.ordinal()] = 129;
        } catch (NoSuchFieldError e) {}
        try {
            // TaskType_Pay_Query here takes 130, while TaskType_Order_Pay_Query further down takes
            // 135. They are distinct constants with distinct numbers. A reader checking for one of
            // them never matches the other, even though one name ends with the whole of the other.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Pay_Query.ordinal()] = 130;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Pay_Record.ordinal()] = 131;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Pay_Submit.ordinal()] = 132;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Card_Pay_Submit.ordinal()] = 133;
        } catch (NoSuchFieldError e) {}
        try {
            // Constants whose names start with TaskType_Order_ take 134 to 138 here, then 176,
            // 186, 206, 213 to 215 and 257 further down, while TaskType_OrderLockCoupon and
            // TaskType_OrderActivitySubmit take 248 and 249. The numbers follow the position of
            // each statement in the block, so constants with similar names can sit far apart in
            // number.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Order_Create_User.ordinal()] = 134;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Order_Pay_Query.ordinal()] = 135;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Order_Amount.ordinal()] = 136;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Order_Default_Card.ordinal()] = 137;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Order_Checkiin.ordinal()] = 138;
        } catch (NoSuchFieldError e) {}
        try {
            // Constants with the TaskOrMethod_ and TaskOrMethor_ prefixes are members of the same
            // ApiTask.TaskType enum. They are numbered in the same single sequence as the TaskType_
            // constants, continuing at 139 from the 138 above. The prefix has no effect on the
            // numbering; only the position of the assignment does.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskOrMethod_Pay_Save_Pwd.ordinal()] = 139;
        } catch (NoSuchFieldError e) {}
        try {
            // TaskOrMethor_Pay_Modify_Pwd and TaskOrMethor_Pay_Change_Pwd keep their spelling as
            // declared in ApiTask.TaskType. Each receives its own number, 140 and 141, distinct from
            // the TaskOrMethod_ entries on either side.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskOrMethor_Pay_Modify_Pwd.ordinal()] = 140;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskOrMethor_Pay_Change_Pwd.ordinal()] = 141;
        } catch (NoSuchFieldError e) {}
        try {
            // Names with the TaskOrMethod_ prefix take 142 to 147 here, give way to
            // TaskType_GetCommunity entries at 148 to 157, and resume at 158 up to 171. The split
            // has no effect on the table, since each slot holds only its own number. Reading a
            // prefix's constants from a range of numbers would skip the stretch in between.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskOrMethod_Check_Pay_Pwd.ordinal()] = 142;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskOrMethod_User_Set_Fingerprint.ordinal()] = 143;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskOrMethod_User_Disabled_Fingerprint.ordinal()] = 144;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskOrMethod_User_Check_Fingerprint.ordinal()] = 145;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskOrMethod_User_Maintain_Flag.ordinal()] = 146;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskOrMethod_Activity_Home.ordinal()] = 147;
        } catch (NoSuchFieldError e) {}
        try {
            // TaskType_GetCommunityHomeList opens a run of ten entries, 148 to 157, whose names
            // begin with TaskType_GetCommunity. They include TaskType_GetCommunityArtcleHot and
            // TaskType_GetCommunityArtcleNew, whose spellings must stay exactly as the enum
            // declares them for the lookup to resolve.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GetCommunityHomeList.ordinal()] = 148;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GetCommunityArtcleHot.ordinal()] = 149;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GetCommunityArtcleNew.ordinal()] = 150;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GetCommunityLocalHot.ordinal()] = 151;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GetCommunityAuthorHOT.ordinal()] = 152;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GetCommunityActivityDetail.ordinal()] = 153;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GetCommunityCurriculumDetail.ordinal()] = 154;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GetCommunityCollect.ordinal()] = 155;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GetCommunityLiked.ordinal()] = 156;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_GetCommunityUserPageList.ordinal()] = 157;
        } catch (NoSuchFieldError e) {}
        try {
            // TaskOrMethod_Page_New_Activity starts the second stretch of TaskOrMethod_ names at
            // 158. The stretch ends at 171 with TaskOrMethod_Activity_User_Page_List, fourteen
            // entries in all. TaskOrMethod_Artivity_Subarea_List at 163 keeps its own spelling, so
            // it is a separate name from the TaskOrMethod_Activity_ entries around it.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskOrMethod_Page_New_Activity.ordinal()] = 158;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskOrMethod_Daily_Classlist.ordinal()] = 159;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskOrMethod_Activity_Recommend_Activity.ordinal()] = 160;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskOrMethod_Activity_Hot_Activity.ordinal()] = 161;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskOrMethod_Activity_Activity_Curriculum.ordinal()] = 162;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskOrMethod_Artivity_Subarea_List.ordinal()] = 163;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskOrMethod_Activity_Area_List.ordinal()] = 164;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskOrMethod_Activity_Search_Condition.ordinal()] = 165;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskOrMethod_Activity_Search.ordinal()] = 166;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskOrMethod_Activity_Collect.ordinal()] = 167;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskOrMethod_Activity_Liked.ordinal()] = 168;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskOrMethod_Activity_Collect_Curriculum.ordinal()] = 169;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskOrMethod_Activity_Author_Related_List.ordinal()] = 170;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskOrMethod_Activity_User_Page_List.ordinal()] = 171;
        } catch (NoSuchFieldError e) {}
        try {
            // Card-related names are spread across the table: TaskType_Card_Pay_Submit at 133,
            // TaskType_Card_List, TaskType_Create_Card and TaskType_Relieve_Card at 172 to 174,
            // TaskType_CheckBindMasterCard at 180 and TaskType_MasterCard_Pay_Submit at 189. Each
            // has its own number, and no number stands for the group as a whole.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Card_List.ordinal()] = 172;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Create_Card.ordinal()] = 173;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Relieve_Card.ordinal()] = 174;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Pay_Channel.ordinal()] = 175;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Order_Prepay.ordinal()] = 176;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Check_ThreeD_Source.ordinal()] = 177;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_User_Coupon_List.ordinal()] = 178;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Coupon_Activity.ordinal()] = 179;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_CheckBindMasterCard.ordinal()] = 180;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_FindSchoolClassByCode.ordinal()] = 181;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Student_Reg.ordinal()] = 182;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Query_User_Address_Page.ordinal()] = 183;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Save_Or_Update_User_Address.ordinal()] = 184;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Delete_User_Address.ordinal()] = 185;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Order_List.ordinal()] = 186;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Get_Goods_Url.ordinal()] = 187;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Submit_Order.ordinal()] = 188;
        } catch (NoSuchFieldError e) {}
        try {
            // TaskType_MasterCard_Pay_Submit takes 189, while TaskType_Card_Pay_Submit took 133.
            // They are two separate slots. A reader that wants to treat both constants alike has
            // to test for both numbers, because the table gives them no shared value.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_MasterCard_Pay_Submit.ordinal()] = 189;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Order_PayToFPS.ordinal()] = 190;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_ShowEshopOrderDetail.ordinal()] = 191;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Set_Complete_State.ordinal()] = 192;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_SubmitFPSPay.ordinal()] = 193;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_SubmitTapAndGoPay.ordinal()] = 194;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_EShopIndex.ordinal()] = 195;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_MerchantIndex.ordinal()] = 196;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_EShopIndexModules.ordinal()] = 197;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_EShop_MORE.ordinal()] = 198;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_EShop_Banner.ordinal()] = 199;
        } catch (NoSuchFieldError e) {}
        try {
            // That TaskType_SetReadUser lands on 200 carries no meaning. It is simply the next
            // number after 199 in this sequence, and no boundary in the table falls at 100 or 200.
            // It sits between TaskType_EShop_Banner at 199 and TaskType_EShopGoodsDetails at 201,
            // though its name shares no prefix with either.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_SetReadUser.ordinal()] = 200;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_EShopGoodsDetails.ordinal()] = 201;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Add_Cart.ordinal()] = 202;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Cart.ordinal()] = 203;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Del_Cart.ordinal()] = 204;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Express.ordinal()] = 205;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Order_Submit.ordinal()] = 206;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Notice_Goods.ordinal()] = 207;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Cart_count.ordinal()] = 208;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Get_Merchants.ordinal()] = 209;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Get_Merchants_Info.ordinal()] = 210;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Save_Lang.ordinal()] = 211;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Get_Current_School_Year.ordinal()] = 212;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Order_Refund.ordinal()] = 213;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Order_Cancel.ordinal()] = 214;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Order_Cause.ordinal()] = 215;
        } catch (NoSuchFieldError e) {}
        try {
            // TaskType_V3_Community_Menu opens a run of entries whose names begin with
            // TaskType_V3_, from 216 to 231. The last five of them, 227 to 231, continue with
            // TaskType_V3_Favorite_. TaskType_V3_EShop_Index at 218 is a different constant from
            // TaskType_EShopIndex at 195, and the two have separate numbers.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_V3_Community_Menu.ordinal()] = 216;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_V3_Community_Index.ordinal()] = 217;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_V3_EShop_Index.ordinal()] = 218;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_V3_EShop_Memu.ordinal()] = 219;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_V3_EShop_Channel.ordinal()] = 220;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_V3_EShop_GoodsList.ordinal()] = 221;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_V3_EShop_Merchant_Goods_Types.ordinal()] = 222;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_V3_EShop_Base_Goods_Type.ordinal()] = 223;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_V3_EShop_Channels.ordinal()] = 224;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_V3_EShop_Channel_Data.ordinal()] = 225;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_V3_EShop_Recommend_Goods_List.ordinal()] = 226;
        } catch (NoSuchFieldError e) {}
        try {
            // TaskType_V3_Favorite_Cannel_Articles, together with its two neighbours ending in
            // Activity and Curriculum, is written exactly as the enum declares it. At run time,
            // any difference in a single letter between this name and the loaded enum raises
            // NoSuchFieldError here and leaves slot 227 empty.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_V3_Favorite_Cannel_Articles.ordinal()] = 227;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_V3_Favorite_Cannel_Activity.ordinal()] = 228;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_V3_Favorite_Cannel_Curriculum.ordinal()] = 229;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_V3_Favorite_GOODS.ordinal()] = 230;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_V3_Favorite_Addordel.ordinal()] = 231;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Get_Base_Goods_Types.ordinal()] = 232;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Get_Goods_Types.ordinal()] = 233;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Channel_New.ordinal()] = 234;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Activity_New.ordinal()] = 235;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Curriculum_New.ordinal()] = 236;
        } catch (NoSuchFieldError e) {}
        try {
            // TaskType_Channel_List takes 237, two below TaskType_Channel_New at 234, and both are
            // apart from TaskType_V3_EShop_Channel at 220 and TaskType_V3_EShop_Channels at 224.
            // The last two again differ only by a final s, so each block has to name its constant
            // exactly to reach the right slot.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Channel_List.ordinal()] = 237;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Find_Topic_Author_Page.ordinal()] = 238;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Find_Topic_Url_Page.ordinal()] = 239;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Find_Topic_Goods_Page.ordinal()] = 240;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Coupon_Activity_New.ordinal()] = 241;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Coupon_User_Coupon_List_New.ordinal()] = 242;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_User_RegionList.ordinal()] = 243;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_User_UpdateUserRegion.ordinal()] = 244;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Topic_Find_Topic_Curriculm_Page.ordinal()] = 245;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Topic_Find_Topic_Activity_Page.ordinal()] = 246;
        } catch (NoSuchFieldError e) {}
        try {
            // Coupon-related names are scattered across the table: 178, 179, 241, 242, this one at
            // 247, then 256 and 268. Because the numbers are assigned in the order of the
            // statements, no range test over the numbers can select all coupon entries. A reader
            // has to list each number it cares about.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_CouponSystem_GiveCoupon.ordinal()] = 247;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_OrderLockCoupon.ordinal()] = 248;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_OrderActivitySubmit.ordinal()] = 249;
        } catch (NoSuchFieldError e) {}
        try {
            // TaskType_Time_Stamp takes 250. Like every entry here, the number depends only on the
            // literal in this statement, not on the constant's ordinal. If the enum declared this
            // constant first, its ordinal would be 0, but its slot would still hold 250.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Time_Stamp.ordinal()] = 250;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_School_Icon.ordinal()] = 251;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Meeting_Status.ordinal()] = 252;
        } catch (NoSuchFieldError e) {}
        try {
            // TaskTYpe_Meeting_Update is spelled as declared in ApiTask.TaskType, with the capital Y.
            // Like the other odd spelling above, a mismatch leaves its slot at 0 rather than
            // failing class initialisation.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskTYpe_Meeting_Update.ordinal()] = 253;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Api_Search.ordinal()] = 254;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Api_Search_Index.ordinal()] = 255;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Coupon_Activity_List.ordinal()] = 256;
        } catch (NoSuchFieldError e) {}
        try {
            // TaskType_Order_SubmitZeroPay takes 257, well away from TaskType_Order_Submit at 206.
            // Any code that treats these two orders differently can tell them apart only by these
            // two distinct numbers. The table keeps no link between them beyond the similar names.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Order_SubmitZeroPay.ordinal()] = 257;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Groups_GroupAtteList.ordinal()] = 258;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Groups_AtteList.ordinal()] = 259;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_User_Find_SubAccount.ordinal()] = 260;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Pushmsg_List.ordinal()] = 261;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Sponsor_Detail.ordinal()] = 262;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Sponsor_Find.ordinal()] = 263;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Sponsor_liked.ordinal()] = 264;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Update_Push_Status.ordinal()] = 265;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Update_Msg_Read_Status.ordinal()] = 266;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Pushmsg_Remind_Num.ordinal()] = 267;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Coupon_Use_List.ordinal()] = 268;
        } catch (NoSuchFieldError e) {}
        try {
            // TaskType_Video_List opens the longest stretch of video entries, 269 to 301. The
            // stretch is broken by TaskType_Sponsor_CheckSponsor at 279 and by the EShop, Eshop
            // and Tags entries at 281 to 287. TaskType_Update_Video_Status at 274 belongs to the
            // stretch by position even though its name does not begin with TaskType_Video_.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Video_List.ordinal()] = 269;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Video_Receive_Video_List.ordinal()] = 270;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Video_Public_Video_list.ordinal()] = 271;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Video_FindVideoStatus.ordinal()] = 272;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Video_GetPlaySign.ordinal()] = 273;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Update_Video_Status.ordinal()] = 274;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Video_PhaseList.ordinal()] = 275;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Video_CategoryList.ordinal()] = 276;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Video_SubjectList.ordinal()] = 277;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Video_UnitList.ordinal()] = 278;
        } catch (NoSuchFieldError e) {}
        try {
            // TaskType_Sponsor_CheckSponsor takes 279, whereas the other sponsor entries,
            // TaskType_Sponsor_Detail, TaskType_Sponsor_Find and TaskType_Sponsor_liked, took 262
            // to 264. The lower-case l in TaskType_Sponsor_liked is part of that constant's name,
            // and changing its case would make the statement refer to a different field.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Sponsor_CheckSponsor.ordinal()] = 279;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Video_Update_Play_Record.ordinal()] = 280;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_EShop_Count.ordinal()] = 281;
        } catch (NoSuchFieldError e) {}
        try {
            // TaskType_Eshop_ReOrder, with a lower-case s, takes 282, one after
            // TaskType_EShop_Count at 281. Java treats Eshop and EShop as different identifiers.
            // Each statement must keep the case its constant is declared with, or the lookup fails
            // at compile time or with a NoSuchFieldError at run time.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Eshop_ReOrder.ordinal()] = 282;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Tags_Class_List.ordinal()] = 283;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Tags_Tag_level_List.ordinal()] = 284;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Tags_Tag_Data_List.ordinal()] = 285;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Tags_Save_User_Skill_Level.ordinal()] = 286;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Tags_Tag_Home.ordinal()] = 287;
        } catch (NoSuchFieldError e) {}
        try {
            // TaskType_Video_Like takes 288 and starts the final video run, which continues to
            // 301. Its neighbours TaskType_Video_Collect at 289 and TaskType_Video_Share_List at
            // 290 follow in order, so inserting a new video constant between them would need a
            // fresh number, such as 308. Reusing 289 or 290 would clash with these.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Video_Like.ordinal()] = 288;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Video_Collect.ordinal()] = 289;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Video_Share_List.ordinal()] = 290;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Video_Barrage_Reply_List.ordinal()] = 291;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Video_Understand.ordinal()] = 292;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Video_DeleteBarrage.ordinal()] = 293;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Video_ReplyBarrage.ordinal()] = 294;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Video_SendBarrage.ordinal()] = 295;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Video_Related_Video_List.ordinal()] = 296;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Video_Question_List.ordinal()] = 297;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Video_ReplyQuestion.ordinal()] = 298;
        } catch (NoSuchFieldError e) {}
        try {
            // TaskType_Video_Barrage_list ends in a lower-case l and takes 299, while
            // TaskType_Video_Barrage_Reply_List at 291 ends in an upper-case L. They are separate
            // constants. As elsewhere in this table, the letter case must match the enum
            // declaration exactly.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Video_Barrage_list.ordinal()] = 299;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Video_GetVideoFile.ordinal()] = 300;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Video_Off_Switch.ordinal()] = 301;
        } catch (NoSuchFieldError e) {}
        try {
            // TaskType_Keyword_Delete takes 302 and TaskType_Keyword_Save takes 303. They are
            // consecutive only because their statements are. Swapping the two blocks would leave
            // both numbers unchanged, since each literal travels with its own statement.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Keyword_Delete.ordinal()] = 302;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Keyword_Save.ordinal()] = 303;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Comment_Good_List.ordinal()] = 304;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Comment_Guess_Like_List.ordinal()] = 305;
        } catch (NoSuchFieldError e) {}
        try {
            // TaskType_Comment_Reply takes 306, the last of the three TaskType_Comment_ entries
            // from 304 to 306. Only one number is written after it, 307, so 306 is the
            // second-highest value any lookup can return.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Comment_Reply.ordinal()] = 306;
        } catch (NoSuchFieldError e) {}
        try {
            // This is the highest number in the table, 307. A constant added to ApiTask.TaskType
            // takes the next free number, 308, in a new try block appended after this one. Until
            // such a block exists, the new constant's ordinal maps to 0. Removing a constant from
            // ApiTask.TaskType without removing its block here does not break initialisation, because
            // its NoSuchFieldError is caught. Its number then simply goes unused.
            $SwitchMap$com$model$Task$TaskType[ApiTask.TaskType.TaskType_Plat_Analysis_Api_Collection.ordinal()] = 307;
        } catch (NoSuchFieldError e) {}
    }
}
