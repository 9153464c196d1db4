/*
 * Holds the filters of one vehicle search and carries them between Android components as a
 * Parcelable. Each filter is a plain field with a getter and setter. A null value leaves that
 * filter out, because SearchQueryBuilder skips null values and null lists when it turns the
 * getters into a URL path. duplicateSearchQuery builds a second query that points at the same
 * filter objects. writeToParcel and the Parcel constructor must stay in lockstep: a Parcel stores
 * no field names, so each field is read back by its position, and Android rebuilds a query through
 * CREATOR.
 */
package com.zenbetra.android.data.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbetra.android.data.api.model.vehiclesubcategory.VehicleSubCategoryConfig;
import com.zenbetra.android.data.db.entity.Brand;
import com.zenbetra.android.data.db.entity.Make;
import com.zenbetra.android.data.db.entity.Transmission;

import java.util.ArrayList;
import java.util.List;

public class SearchQuery implements Parcelable {
    /**
     * Brand, model and transmission lists are parcelled as typed lists through their CREATOR
     * fields, so their elements must be Parcelable.
     */
    private List<Brand> brands;
    private List<Make> models;
    /**
     * Year, price, location and mileage are single-valued filters; null means the filter is unset,
     * and the builder then adds no path segment for it.
     */
    private YearRange yearRange;
    private PriceRange priceRange;
    private LocationSearch locationSearch;
    /**
     * The condition, fuel, dealer, color and sub category lists are parcelled with writeList, so
     * after unparcelling they are fresh ArrayList instances, not the list objects that were set.
     */
    private List<VehicleCondition> vehicleConditions;
    private MileageRange mileageRange;
    private List<Transmission> vehicleTransmissions;
    private List<VehicleFuelType> vehicleFuelTypes;
    private List<VehicleDealerType> vehicleDealerTypes;
    private List<VehicleColorType> vehicleColorTypes;
    private List<VehicleSubCategory> vehicleSubCategories;
    /**
     * Free-text filter; the builder always appends its segment last.
     */
    private SearchText searchText;
    /**
     * The featured, certified and eco-friendly filters are appended by the builder after the color
     * segment and before the search text.
     */
    private FeaturedSearch featuredSearch;
    private CertifiedSearch certifiedSearch;
    private EcoFriendlySearch ecoFriendlySearch;

    /**
     * Creates a query with every filter null, which builds to a path holding only the vehicle type
     * segment, if there is one.
     */
    public SearchQuery() {

    }

    /**
     * Stores each argument as given, with no copying and no null checks. Here searchText comes
     * before vehicleSubCategories, the reverse of the field order, so callers that pass arguments
     * by position must follow this parameter order.
     */
    public SearchQuery(List<Brand> brands,
                       List<Make> models,
                       YearRange yearRange,
                       PriceRange priceRange,
                       LocationSearch locationSearch,
                       List<VehicleCondition> vehicleConditions,
                       MileageRange mileageRange,
                       List<Transmission> vehicleTransmissions,
                       List<VehicleFuelType> vehicleFuelTypes,
                       List<VehicleDealerType> vehicleDealerTypes,
                       List<VehicleColorType> vehicleColorTypes,
                       SearchText searchText,
                       List<VehicleSubCategory> vehicleSubCategories,
                       FeaturedSearch featuredSearch,
                       CertifiedSearch certifiedSearch,
                       EcoFriendlySearch ecoFriendlySearch) {
        this.brands = brands;
        this.models = models;
        this.yearRange = yearRange;
        this.priceRange = priceRange;
        this.locationSearch = locationSearch;
        this.vehicleConditions = vehicleConditions;
        this.mileageRange = mileageRange;
        this.vehicleTransmissions = vehicleTransmissions;
        this.vehicleFuelTypes = vehicleFuelTypes;
        this.vehicleDealerTypes = vehicleDealerTypes;
        this.vehicleColorTypes = vehicleColorTypes;
        this.searchText = searchText;
        this.vehicleSubCategories = vehicleSubCategories;
        this.featuredSearch = featuredSearch;
        this.certifiedSearch = certifiedSearch;
        this.ecoFriendlySearch = ecoFriendlySearch;
    }

    public List<Brand> getBrands() {
        return brands;
    }

    public void setBrands(List<Brand> brands) {
        this.brands = brands;
    }

    public List<Make> getModels() {
        return models;
    }

    public void setModels(List<Make> models) {
        this.models = models;
    }

    public YearRange getYearRange() {
        return yearRange;
    }

    public void setYearRange(YearRange yearRange) {
        this.yearRange = yearRange;
    }

    public PriceRange getPriceRange() {
        return priceRange;
    }

    public List<VehicleCondition> getVehicleConditions() {
        return vehicleConditions;
    }

    public void setVehicleConditions(List<VehicleCondition> vehicleConditions) {
        this.vehicleConditions = vehicleConditions;
    }

    public void setPriceRange(PriceRange priceRange) {
        this.priceRange = priceRange;
    }

    public MileageRange getMileageRange() {
        return mileageRange;
    }

    public List<Transmission> getVehicleTransmissions() {
        return vehicleTransmissions;
    }

    public void setVehicleTransmissions(List<Transmission> vehicleTransmissions) {
        this.vehicleTransmissions = vehicleTransmissions;
    }

    public List<VehicleFuelType> getVehicleFuelTypes() {
        return vehicleFuelTypes;
    }

    public void setVehicleFuelTypes(List<VehicleFuelType> vehicleFuelTypes) {
        this.vehicleFuelTypes = vehicleFuelTypes;
    }

    public List<VehicleDealerType> getVehicleDealerTypes() {
        return vehicleDealerTypes;
    }

    public void setVehicleDealerTypes(List<VehicleDealerType> vehicleDealerTypes) {
        this.vehicleDealerTypes = vehicleDealerTypes;
    }

    public List<VehicleColorType> getVehicleColorTypes() { return vehicleColorTypes; }

    public void setVehicleColorTypes(List<VehicleColorType> vehicleColorTypes) {
        this.vehicleColorTypes = vehicleColorTypes;
    }

    public SearchText getSearchText() {
        return searchText;
    }

    public void setSearchText(SearchText searchText) {
        this.searchText = searchText;
    }

    public LocationSearch getLocationSearch() {
        return locationSearch;
    }

    public void setLocationSearch(LocationSearch locationSearch) {
        this.locationSearch = locationSearch;
    }

    public void setVehicleSubCategories(List<VehicleSubCategory> vehicleSubCategories) {
        this.vehicleSubCategories = vehicleSubCategories;
    }

    public List<VehicleSubCategory> getVehicleSubCategories() {
        return vehicleSubCategories;
    }
    
    public FeaturedSearch getFeaturedSearch() {
        return featuredSearch;
    }

    public void setFeaturedSearch(FeaturedSearch featuredSearch) {
        this.featuredSearch = featuredSearch;
    }

    public CertifiedSearch getCertifiedSearch() {
        return certifiedSearch;
    }

    public void setCertifiedSearch(CertifiedSearch certifiedSearch) {
        this.certifiedSearch = certifiedSearch;
    }

    public EcoFriendlySearch getEcoFriendlySearch() {
        return ecoFriendlySearch;
    }

    public void setEcoFriendlySearch(EcoFriendlySearch ecoFriendlySearch) {
        this.ecoFriendlySearch = ecoFriendlySearch;
    }

    /**
     * Returns a new query whose fields reference the same lists and filter objects as the given
     * one, so a change made inside a shared list is seen through both queries, while a setter call
     * on one query changes only that query. A null argument yields a query with every filter null.
     */
    public static SearchQuery duplicateSearchQuery(final SearchQuery searchQuery) {
        // Each line repeats the null check, so a null source yields nulls rather than a
        // NullPointerException.
        List<Brand> duplicatedBrands = searchQuery != null ? searchQuery.getBrands() : null;
        List<Make> duplicatedModels = searchQuery != null ? searchQuery.getModels() : null;
        YearRange duplicatedYearRange = searchQuery != null ? searchQuery.getYearRange() : null;
        PriceRange duplicatedPriceRange = searchQuery != null ? searchQuery.getPriceRange() : null;
        LocationSearch duplicatedLocationSeach = searchQuery != null ? searchQuery.getLocationSearch() : null;
        List<VehicleCondition> duplicatedVehicleConditions = searchQuery != null ? searchQuery.getVehicleConditions() : null;
        MileageRange duplicatedMileageRange = searchQuery != null ? searchQuery.getMileageRange() : null;
        List<Transmission> duplicatedVehicleTransmissions = searchQuery != null ? searchQuery.getVehicleTransmissions() : null;
        List<VehicleFuelType> duplicatedVehicleFuelTypes = searchQuery != null ? searchQuery.getVehicleFuelTypes() : null;
        List<VehicleDealerType> duplicatedVehicleDealerTypes = searchQuery != null ? searchQuery.getVehicleDealerTypes() : null;
        List<VehicleColorType> duplicatedColorTypes = searchQuery !=null ? searchQuery.getVehicleColorTypes() : null;
        List<VehicleSubCategory> duplicatedVehicleSubCategories = searchQuery != null ? searchQuery.getVehicleSubCategories() : null;
        SearchText duplicatedSearchText = searchQuery != null ? searchQuery.getSearchText() : null;
        FeaturedSearch duplicatedFeaturedSearch = searchQuery != null ? searchQuery.getFeaturedSearch() : null;
        CertifiedSearch duplicatedCertifiedSearch = searchQuery != null ? searchQuery.getCertifiedSearch() : null;
        EcoFriendlySearch duplicatedEcoFriendlySearch = searchQuery != null ? searchQuery.getEcoFriendlySearch() : null;

        // The arguments follow the constructor's order, with the search text before the sub
        // categories.
        return new SearchQuery(
                duplicatedBrands,
                duplicatedModels,
                duplicatedYearRange,
                duplicatedPriceRange,
                duplicatedLocationSeach,
                duplicatedVehicleConditions,
                duplicatedMileageRange,
                duplicatedVehicleTransmissions,
                duplicatedVehicleFuelTypes,
                duplicatedVehicleDealerTypes,
                duplicatedColorTypes,
                duplicatedSearchText,
                duplicatedVehicleSubCategories,
                duplicatedFeaturedSearch,
                duplicatedCertifiedSearch,
                duplicatedEcoFriendlySearch
        );
    }

    /**
     * Returns 0 because no parcelled field is flagged as holding special contents such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or reordering a field here without the same change there misaligns every
     * later read. writeTypedList handles the Parcelable lists, writeList handles the enum and sub
     * category lists, and writeParcelable writes each single object with its class name, so a null
     * single field is read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.brands);
        dest.writeTypedList(this.models);
        dest.writeParcelable(this.yearRange, flags);
        dest.writeParcelable(this.priceRange, flags);
        dest.writeParcelable(this.locationSearch, flags);
        // Enum elements have no CREATOR, so this list goes through writeList, which writes each
        // element according to its runtime type.
        dest.writeList(this.vehicleConditions);
        dest.writeParcelable(this.mileageRange, flags);
        dest.writeTypedList(this.vehicleTransmissions);
        dest.writeList(this.vehicleFuelTypes);
        dest.writeList(this.vehicleDealerTypes);
        dest.writeList(this.vehicleColorTypes);
        // Sub categories are Parcelable but are written here as a generic list, so the read side
        // must use readList and not createTypedArrayList.
        dest.writeList(this.vehicleSubCategories);
        dest.writeParcelable(this.searchText, flags);
        dest.writeParcelable(this.featuredSearch, flags);
        dest.writeParcelable(this.certifiedSearch, flags);
        dest.writeParcelable(this.ecoFriendlySearch, flags);
    }

    /**
     * Rebuilds a query by reading in exactly the order that writeToParcel used to write.
     */
    protected SearchQuery(Parcel in) {
        // createTypedArrayList returns null when a null list was written, so brands, models and
        // transmissions can come back null.
        this.brands = in.createTypedArrayList(Brand.CREATOR);
        this.models = in.createTypedArrayList(Make.CREATOR);
        this.yearRange = in.readParcelable(YearRange.class.getClassLoader());
        this.priceRange = in.readParcelable(PriceRange.class.getClassLoader());
        this.locationSearch = in.readParcelable(LocationSearch.class.getClassLoader());
        // Each list read with readList starts as a new empty ArrayList that readList fills, so a
        // list written as null comes back empty instead of null.
        this.vehicleConditions = new ArrayList<VehicleCondition>();
        in.readList(this.vehicleConditions, VehicleCondition.class.getClassLoader());
        this.mileageRange = in.readParcelable(MileageRange.class.getClassLoader());
        this.vehicleTransmissions = in.createTypedArrayList(Transmission.CREATOR);
        this.vehicleFuelTypes = new ArrayList<VehicleFuelType>();
        in.readList(this.vehicleFuelTypes, VehicleFuelType.class.getClassLoader());
        this.vehicleDealerTypes = new ArrayList<VehicleDealerType>();
        in.readList(this.vehicleDealerTypes, VehicleDealerType.class.getClassLoader());
        this.vehicleColorTypes = new ArrayList<VehicleColorType>();
        in.readList(this.vehicleColorTypes, VehicleColorType.class.getClassLoader());
        this.vehicleSubCategories = new ArrayList<VehicleSubCategory>();
        in.readList(this.vehicleSubCategories, VehicleSubCategoryConfig.VehicleSubCategory.class.getClassLoader());
        this.searchText = in.readParcelable(SearchText.class.getClassLoader());
        this.featuredSearch = in.readParcelable(FeaturedSearch.class.getClassLoader());
        this.certifiedSearch = in.readParcelable(CertifiedSearch.class.getClassLoader());
        this.ecoFriendlySearch = in.readParcelable(EcoFriendlySearch.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel to rebuild a query from a Parcel and calls newArray to
     * allocate typed arrays of queries.
     */
    public static final Parcelable.Creator<SearchQuery> CREATOR = new Parcelable.Creator<SearchQuery>() {
        @Override
        public SearchQuery createFromParcel(Parcel source) {
            return new SearchQuery(source);
        }

        @Override
        public SearchQuery[] newArray(int size) {
            return new SearchQuery[size];
        }
    };
}
