/*
 * Holds one immutable snapshot of a call: its title, status, start value, microphone and video
 * flags, the button and channel texts, the conversation and call ids, and a decision file name.
 * Equality, hashing and printing all cover the same fourteen fields in declaration order. Two
 * snapshots built from the same values therefore compare equal and hash alike.
 */
package bridge;

import kotlin.jvm.internal.Intrinsics;

/**
 * The state of a call together with the texts shown for it.
 */
public final class CallState {
    public final String title;
    public final String status;
    /**
     * Stored exactly as passed; nothing here fixes its unit or checks its range, and equals
     * compares it with a plain != test.
     */
    public final long startedAt;
    public final boolean microphoneOn;
    public final String microphoneLabel;
    public final String hangUpLabel;
    public final String answerLabel;
    public final String declineLabel;
    public final String channelName;
    public final String channelDetail;
    public final String conversationId;
    public final String callId;
    public final boolean video;
    public final String decisionFile;

    /**
     * Copies every argument straight into its field with no checks, so nulls are kept; equals
     * tolerates null strings but hashCode does not.
     */
    public CallState(String title, String status, long startedAt, boolean microphoneOn, String microphoneLabel,
            String hangUpLabel, String answerLabel, String declineLabel, String channelName, String channelDetail,
            String conversationId, String callId, boolean video, String decisionFile) {
        this.title = title;
        this.status = status;
        this.startedAt = startedAt;
        this.microphoneOn = microphoneOn;
        this.microphoneLabel = microphoneLabel;
        this.hangUpLabel = hangUpLabel;
        this.answerLabel = answerLabel;
        this.declineLabel = declineLabel;
        this.channelName = channelName;
        this.channelDetail = channelDetail;
        this.conversationId = conversationId;
        this.callId = callId;
        this.video = video;
        this.decisionFile = decisionFile;
    }

    /**
     * Compares field by field in declaration order and stops at the first difference. Strings go
     * through Intrinsics.areEqual, which treats two nulls as equal, while startedAt, microphoneOn
     * and video use primitive comparison.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CallState)) {
            return false;
        }
        CallState state = (CallState) other;
        if (!Intrinsics.areEqual(title, state.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(status, state.status)) {
            return false;
        }
        if (startedAt != state.startedAt) {
            return false;
        }
        if (microphoneOn != state.microphoneOn) {
            return false;
        }
        if (!Intrinsics.areEqual(microphoneLabel, state.microphoneLabel)) {
            return false;
        }
        if (!Intrinsics.areEqual(hangUpLabel, state.hangUpLabel)) {
            return false;
        }
        if (!Intrinsics.areEqual(answerLabel, state.answerLabel)) {
            return false;
        }
        if (!Intrinsics.areEqual(declineLabel, state.declineLabel)) {
            return false;
        }
        if (!Intrinsics.areEqual(channelName, state.channelName)) {
            return false;
        }
        if (!Intrinsics.areEqual(channelDetail, state.channelDetail)) {
            return false;
        }
        if (!Intrinsics.areEqual(conversationId, state.conversationId)) {
            return false;
        }
        if (!Intrinsics.areEqual(callId, state.callId)) {
            return false;
        }
        if (video != state.video) {
            return false;
        }
        if (!Intrinsics.areEqual(decisionFile, state.decisionFile)) {
            return false;
        }
        return true;
    }

    /**
     * Folds the fields in declaration order with the multiplier 31: each step adds a field's hash
     * to the running value and multiplies by 31, and decisionFile is added last without the
     * multiply. With just two fields whose hashes were 1 and 2, the result would be 1 * 31 + 2 =
     * 33; here the same pattern runs over fourteen fields. Calling hashCode on a null String field
     * throws, so every string must be non-null.
     */
    @Override
    public final int hashCode() {
        int hash = title.hashCode() * 31;
        int hash1 = (status.hashCode() + hash) * 31;
        int hash2 = (Long.hashCode(startedAt) + hash1) * 31;
        int hash3 = (Boolean.hashCode(microphoneOn) + hash2) * 31;
        int hash4 = (microphoneLabel.hashCode() + hash3) * 31;
        int hash5 = (hangUpLabel.hashCode() + hash4) * 31;
        int hash6 = (answerLabel.hashCode() + hash5) * 31;
        int hash7 = (declineLabel.hashCode() + hash6) * 31;
        int hash8 = (channelName.hashCode() + hash7) * 31;
        int hash9 = (channelDetail.hashCode() + hash8) * 31;
        int hash10 = (conversationId.hashCode() + hash9) * 31;
        int hash11 = (callId.hashCode() + hash10) * 31;
        int hash12 = (Boolean.hashCode(video) + hash11) * 31;
        return decisionFile.hashCode() + hash12;
    }

    /**
     * Prints every field by name in declaration order; a null string appears as the text null.
     */
    @Override
    public final String toString() {
        return "CallState(title=" + title + ", status=" + status + ", startedAt=" + startedAt + ", microphoneOn="
                + microphoneOn + ", microphoneLabel=" + microphoneLabel + ", hangUpLabel=" + hangUpLabel
                + ", answerLabel=" + answerLabel + ", declineLabel=" + declineLabel + ", channelName=" + channelName
                + ", channelDetail=" + channelDetail + ", conversationId=" + conversationId + ", callId=" + callId
                + ", video=" + video + ", decisionFile=" + decisionFile + ")";
    }
}
