/*
 * Immutable EventBus message wrapping one CompanyInfoModel, set in the constructor and exposed as
 * a final field.
 */
package unnamed;

import com.selsaro.wateraffairs.modules.payment.model.CompanyInfoModel;

/**
 * An EventBus message: the water company chosen on the company picker while binding a meter.
 * companyInfo may be null when nothing was selected.
 */
public class CompanySelectEvent {

    public final CompanyInfoModel companyInfo;

    public CompanySelectEvent(CompanyInfoModel companyInfo) {
        this.companyInfo = companyInfo;
    }
}
