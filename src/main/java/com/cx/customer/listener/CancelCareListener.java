/*
 * Callback handed one MyCareModel entry from the care list so it can be cancelled.
 */
package com.cx.customer.listener;

import com.cx.customer.model.response.MyCareListResponse;

public interface CancelCareListener {
    void cancelCare(MyCareListResponse.MyCareModel model);
}
