/*
 * Orders city entries by city name using the view model's Chinese collator, which it reaches
 * through the observer.
 */
package com.selsaro.wateraffairs.modules.payment.vm;

import com.selsaro.wateraffairs.modules.payment.model.CompanyModel;

import java.util.Comparator;

public class CityComparator implements Comparator<CompanyModel> {
    private final CompanyListObserver observer;

    public CityComparator(CompanyListObserver observer) {
        this.observer = observer;
    }

    @Override
    public int compare(CompanyModel o1, CompanyModel o2) {
        // The collator is fetched on every comparison through the observer's package-visible
        // viewModel field.
        return ChooseCompanyViewModel.getCollator(observer.viewModel).compare(o1.getCity(), o2.getCity());
    }
}
