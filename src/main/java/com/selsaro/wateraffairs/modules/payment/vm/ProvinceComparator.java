/*
 * Orders province groups by province name using the view model's Chinese collator, which it
 * reaches through the observer.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import com.selsaro.wateraffairs.modules.payment.model.ProvinceCompanyModel;

import java.util.Comparator;

public class ProvinceComparator implements Comparator<ProvinceCompanyModel> {
    private final CompanyListObserver observer;

    public ProvinceComparator(CompanyListObserver observer) {
        this.observer = observer;
    }

    @Override
    public int compare(ProvinceCompanyModel o1, ProvinceCompanyModel o2) {
        // The collator is fetched on every comparison, and the province field is compared
        // directly.
        return ChooseCompanyViewModel.getCollator(observer.viewModel).compare(o1.province, o2.province);
    }
}
