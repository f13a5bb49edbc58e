/*
 * Builds the list of review tags for one time record by running a fixed series of checks and
 * adding a tag for each one that matches. GPS and face-capture checks each add either a plain tag
 * or a discrepancy tag, never both. Source-based checks form an else-if chain, so at most one
 * source tag is added. The time-discrepancy check can write server timestamps back into the record
 * it reads. Tags appear in the order the checks run, and the list is empty if none match.
 */
package com.galleto.interfaces;

import com.galleto.enums.TimeSource;
import com.galleto.enums.TimeTag;
import com.galleto.interfaces.file.dto.LunchViolation;
import com.galleto.interfaces.file.dto.Task;
import com.galleto.interfaces.file.dto.TimeRecord;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

public class TimeRecordTagger {
    /**
     * Propagates the IOException declared by tagGpsDiscrepancies. The order of the if blocks below
     * sets the order of tags in the returned list.
     */
    public static ArrayList<TimeTag> getTags(TimeRecord timeRecord) throws IOException {
        ArrayList<TimeTag> tags = new ArrayList<>();

        if (tagIncomplete(timeRecord)) {
            tags.add(TimeTag.INCOMPLETE_ENTRY);
        }
        if (tagManuallyEdited(timeRecord)) {
            tags.add(TimeTag.MANUALLY_EDITED);
        }
        if (tagFieldNotes(timeRecord)) {
            tags.add(TimeTag.FIELD_NOTES);
        }
        if (tagFormSubmission(timeRecord)) {
            tags.add(TimeTag.FORM_SUBMISSION);
        }
        if (tagGpsCoordinates(timeRecord)) {
            if (tagGpsDiscrepancies(timeRecord)) {
                tags.add(TimeTag.GPS_DISCREPANCY);
            } else {
                tags.add(TimeTag.GPS_COORDINATES);
            }
        }
        if (tagAssets(timeRecord)) {
            tags.add(TimeTag.ASSET);
        }
        if (tagFaceCapture(timeRecord)) {
            if (tagFaceCaptureDiscrepancies(timeRecord)) {
                tags.add(TimeTag.FAILED_FACE_CAPTURE);
            } else {
                tags.add(TimeTag.FACE_CAPTURE);
            }
        }
        if (tagTimeDiscrepancy(timeRecord)) {
            tags.add(TimeTag.TIME_DISCREPANCY);
        }
        // Only the first matching source wins. For example, a CC_CLOCK record gets MANUALLY_ADDED
        // and never reaches the mobile checks, and a source matching none of the five gets no
        // source tag.
        if (tagCcAllocator(timeRecord)) {
            tags.add(TimeTag.CC_ALLOCATOR);
        } else if (tagManuallyAdded(timeRecord)) {
            tags.add(TimeTag.MANUALLY_ADDED);
        } else if (tagMobileClock(timeRecord)) {
            tags.add(TimeTag.MOBILE_CLOCK);
        } else if (tagMobileTimeSheet(timeRecord)) {
            tags.add(TimeTag.MOBILE_TIME_SHEET);
        } else if (tagMobileAllocator(timeRecord)) {
            tags.add(TimeTag.MOBILE_ALLOCATOR);
        }
        if (timeRecord.isLunchRecord()) {
            TimeTag lunchTag = tagLunch(timeRecord);
            // tagLunch returns null when the violation code fits none of its categories, so such a
            // lunch record gets no lunch tag.
            if (lunchTag != null) {
                tags.add(lunchTag);
            }
        }

        return tags;
    }

    private static boolean tagIncomplete(TimeRecord timeRecord) {
        return (timeRecord.getInTimeStamp() == null) ||
                (timeRecord.getOutTimeStamp() == null);
    }

    /**
     * The Boolean flag takes priority when it is set, even if it is false. Only a null flag falls
     * back to comparing the compile state.
     */
    private static boolean tagManuallyEdited(TimeRecord timeRecord) {
        if (timeRecord.getWasManuallyEdited() != null) {
            return timeRecord.getWasManuallyEdited();
        }
        return (timeRecord.getCompileState() == TimeRecord.COMPILE_STATE_EDIT);
    }

    private static boolean tagFieldNotes(TimeRecord timeRecord) {
        return (timeRecord.getNoteIds() != null && !timeRecord.getNoteIds().isEmpty());
    }

    private static boolean tagFormSubmission(TimeRecord timeRecord) {
        if (timeRecord.getInFormSubmissionIds() != null && !timeRecord.getInFormSubmissionIds().isEmpty()) {
            return true;
        } else {
            return timeRecord.getOutFormSubmissionIds() != null && !timeRecord.getOutFormSubmissionIds().isEmpty();
        }
    }

    /**
     * Only latitude is checked, and a blank or whitespace-only string counts as absent on either
     * end.
     */
    private static boolean tagGpsCoordinates(TimeRecord timeRecord) {
        if (timeRecord.getInLatitude() != null && !timeRecord.getInLatitude().trim().isEmpty()) {
            return true;
        } else {
            return timeRecord.getOutLatitude() != null && !timeRecord.getOutLatitude().trim().isEmpty();
        }
    }

    /**
     * The record counts as a discrepancy only if it has coordinates, a positive clock-in or
     * clock-out distance, and either no task or a task that is not geofence-exempt. A distance of
     * zero or less never flags.
     */
    private static boolean tagGpsDiscrepancies(TimeRecord timeRecord) throws IOException {
        if (tagGpsCoordinates(timeRecord)) {
            if (timeRecord.getClockedInDistance() > 0 ||
                    timeRecord.getClockedOutDistance() > 0) {
                Task task = timeRecord.getTask();
                if (task == null || !task.isGeofenceExempt()) {
                    return true;
                }
            }
        }

        return false;
    }

    private static boolean tagFaceCapture(TimeRecord timeRecord) {
        if (timeRecord.getInPhotoId() != null && !timeRecord.getInPhotoId().trim().isEmpty()) {
            return true;
        } else {
            return timeRecord.getOutPhotoId() != null && !timeRecord.getOutPhotoId().trim().isEmpty();
        }
    }

    /**
     * The in photo is checked first. If it exists and was recognized, the out photo is still
     * checked, so one unrecognized photo on either end is enough.
     */
    private static boolean tagFaceCaptureDiscrepancies(TimeRecord timeRecord) {
        if (tagFaceCapture(timeRecord)) {
            if (timeRecord.getInPhotoId() != null && !timeRecord.getInPhotoId().trim().isEmpty()
                    && !timeRecord.isInPhotoIsRecognized()) {
                return true;
            } else if (timeRecord.getOutPhotoId() != null && !timeRecord.getOutPhotoId().trim().isEmpty()
                    && !timeRecord.isOutPhotoIsRecognized()) {
                return true;
            }
        }

        return false;
    }

    private static boolean tagAssets(TimeRecord timeRecord) {
        return (timeRecord.getAssetIdList() != null && !timeRecord.getAssetIdList().isEmpty());
    }

    /**
     * Compliance is tested first. A late code or a required-duration violation maps to the strict
     * tag before the not-required case is considered.
     */
    private static TimeTag tagLunch(TimeRecord timeRecord) {
        if (timeRecord.isLunchRecord()) {
            int lunchViolation = timeRecord.getLunchViolation();

            if (LunchViolation.isCompliant(lunchViolation)) {
                return TimeTag.LUNCH_COMPLIANT;
            } else if (LunchViolation.isLate(lunchViolation) || LunchViolation.hasRequiredDurationViolation(lunchViolation)) {
                return TimeTag.LUNCH_STRICT_VIOLATION;
            } else if (LunchViolation.hasNotRequiredDurationViolation(lunchViolation)) {
                return TimeTag.LUNCH_NOT_REQUIRED_VIOLATION;
            }
        }

        return null;
    }

    /**
     * Applies only to clock-sourced records that are not manually edited and have both device
     * timestamps.
     */
    private static boolean tagTimeDiscrepancy(TimeRecord timeRecord) {
        if ((timeRecord.getSource() == TimeSource.CC_CLOCK ||
                timeRecord.getSource() == TimeSource.MOBILE_CLOCK) && !tagManuallyEdited(timeRecord) &&
                timeRecord.getInTimeStamp() != null && timeRecord.getOutTimeStamp() != null) {
            // Missing server timestamps are filled from device times and stored on the record. The
            // server duration then equals the device duration on that side, and the change stays
            // on the record after this call.
            if (timeRecord.getInTimeStampServer() == null) {
                timeRecord.setInTimeStampServer(timeRecord.getInTimeStamp());
            }

            if (timeRecord.getOutTimeStampServer() == null) {
                timeRecord.setOutTimeStampServer(timeRecord.getOutTimeStamp());
            }

            Duration deviceTimeDuration = Duration.between(timeRecord.getInTimeStamp(), timeRecord.getOutTimeStamp());
            Duration serverTimeDuration = Duration.between(timeRecord.getInTimeStampServer(),
                    timeRecord.getOutTimeStampServer());
            // Each duration is truncated to whole minutes before subtracting. For example, a
            // device span of 480 minutes and a server span of 487 gives a diff of 7.
            long diff = Math.abs(deviceTimeDuration.toMinutes() - serverTimeDuration.toMinutes());

            // A difference of exactly 5 minutes is not flagged. Only 6 or more counts.
            if (diff > 5) {
                return true;
            }
        }

        return false;
    }

    private static boolean tagCcAllocator(TimeRecord timeRecord) {
        return timeRecord.getSource() == TimeSource.CC_ALLOCATOR;
    }

    /**
     * CC_CLOCK and CC_EDITOR sources both map to MANUALLY_ADDED.
     */
    private static boolean tagManuallyAdded(TimeRecord timeRecord) {
        return timeRecord.getSource() == TimeSource.CC_CLOCK || timeRecord.getSource() == TimeSource.CC_EDITOR;
    }

    private static boolean tagMobileClock(TimeRecord timeRecord) {
        return timeRecord.getSource() == TimeSource.MOBILE_CLOCK;
    }

    private static boolean tagMobileTimeSheet(TimeRecord timeRecord) {
        return timeRecord.getSource() == TimeSource.MOBILE_TIME_SHEET;
    }

    private static boolean tagMobileAllocator(TimeRecord timeRecord) {
        return timeRecord.getSource() == TimeSource.MOBILE_ALLOCATOR;
    }
}
