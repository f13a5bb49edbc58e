/*
 * Callback that receives an available update entry for display to the user.
 */
package com.galleto;

import com.install4j.api.update.UpdateDescriptorEntry;

public interface UpdateNotification {
    void showUINotification(UpdateDescriptorEntry updateDescriptor);
}
