/*
 * Runs the add-or-edit address form: the user types a street address, picks a region and then a
 * city from picker dialogs, and a save tap sends those values to a presenter that creates or
 * updates the address. The chosen region and city are held in fields that survive recreation
 * through the saved state, while the text inputs only display their names. Each input shows or
 * hides a validation message as its text changes, and a failed submit flags every invalid input at
 * once. The presenter reports back through setSubmitting and the created or updated callbacks,
 * which hand the address to the host activity as its result and close it.
 */
package com.zenbetra.android.update.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zenbetra.android.App;
import com.zenbetra.android.R;
import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.VentureService;
import com.zenbetra.android.data.db.entity.AccountAddress;
import com.zenbetra.android.data.db.entity.City;
import com.zenbetra.android.data.db.entity.CityModel;
import com.zenbetra.android.data.db.entity.Region;
import com.zenbetra.android.data.db.entity.RegionModel;
import com.zenbetra.android.ui.fragment.BaseFragment;
import com.zenbetra.android.ui.util.KeyboardUtils;
import com.zenbetra.android.update.net.venture.VentureServiceClient;

import java.util.List;

public class AddressFormFragment extends BaseFragment implements AddressFormContract.AddressFormView {

    @InjectView(R.id.edit_street_address)
    protected EditText etStreetAddress;

    @InjectView(R.id.edit_region)
    protected EditText etRegion;

    @InjectView(R.id.edit_city)
    protected EditText etCity;

    @InjectView(R.id.pb_address_submit)
    protected ProgressBar pbAddressSubmit;

    @InjectView(R.id.tv_address_btn_text)
    protected TextView tvAddressBtnText;

    @InjectView(R.id.action_view_submit_address)
    protected View actionSubmitAddress;

    @InjectView(R.id.tv_street_address_validation)
    protected TextView tvStreetAddressValidation;

    @InjectView(R.id.tv_region_validation)
    protected TextView tvRegionValidation;

    @InjectView(R.id.tv_city_validation)
    protected TextView tvCityValidation;

    /**
     * Created only when ApiManager supplies a service; otherwise it stays null and no regions are
     * requested.
     */
    private AddressFormPresenter presenter;

    /**
     * Address being edited, read from the arguments; null in add mode.
     */
    private AccountAddress address;
    /**
     * Current picks; null means not chosen yet, and the validators test these fields rather than
     * the input text.
     */
    private Region selectedRegion;
    private City selectedCity;

    /**
     * Shared by the activity's intent extra and the fragment argument, so one key carries the
     * address from caller to form.
     */
    public static final String KEY_ADDRESS_TO_EDIT = "addressToEdit";


    public static AddressFormFragment newInstance(AccountAddress addressToEdit){
        AddressFormFragment fragment = new AddressFormFragment();
        Bundle args = new Bundle();
        // In add mode the key is left out, so onCreate reads null for the address.
        if (addressToEdit != null)
            args.putParcelable(KEY_ADDRESS_TO_EDIT, addressToEdit);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VentureService ventureService = ApiManager.getInstance().getVentureService();
        if(getArguments() != null) {
            address = getArguments().getParcelable(KEY_ADDRESS_TO_EDIT);
        }
        // Picks are restored here, before the views exist, so they are in place when onCreateView
        // skips fillForm on recreation.
        if (savedInstanceState != null) {
            selectedRegion = savedInstanceState.getParcelable("selectedRegion");
            selectedCity = savedInstanceState.getParcelable("selectedCity");
        }
        if (ventureService != null) {
            VentureServiceClient client = new VentureServiceClient(ventureService);
            presenter = new AddressFormPresenter(this, client);
            presenter.loadRegions();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_address_form, container, false);
        ButterKnife.inject(this, v);
        // On recreation the inputs keep their restored text, and refilling from the original
        // address would overwrite picks the user changed before the restart.
        if (savedInstanceState == null) {
            fillForm();
        }
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("selectedRegion", selectedRegion);
        outState.putParcelable("selectedCity", selectedCity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @OnClick(R.id.edit_region)
    void onRegionInputClicked() {
        showRegionDialog();
    }

    @OnClick(R.id.edit_city)
    void onCityInputClicked() {
        showCityDialog();
    }

    @OnTextChanged(R.id.edit_street_address)
    void validateStreetAddress(Editable s) {
        // Whitespace-only text counts as empty, matching isStreetAddressValid.
        if (s.toString().trim().isEmpty()) {
            tvStreetAddressValidation.setVisibility(View.VISIBLE);
        } else {
            tvStreetAddressValidation.setVisibility(View.GONE);
        }
    }

    @OnTextChanged(R.id.edit_region)
    void validateRegion(Editable s) {
        // Tests the stored pick, so text in the field alone does not count as a selection.
        if (selectedRegion == null) {
            tvRegionValidation.setVisibility(View.VISIBLE);
        } else {
            tvRegionValidation.setVisibility(View.GONE);
        }
    }

    @OnTextChanged(R.id.edit_city)
    void validateCity(Editable s) {
        if (selectedCity == null) {
            tvCityValidation.setVisibility(View.VISIBLE);
        } else {
            tvCityValidation.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.action_view_submit_address)
    void onSaveAddress() {

        // An edited address whose remote id is 0 is sent as a create rather than an update.
        if (isStreetAddressValid() && isRegionSelected() && isCitySelected()) {
            if (address != null && address.getRemoteId() != 0){
                presenter.updateAddress(address.getRemoteId(), etStreetAddress.getText().toString(), selectedCity.getId());
            } else {
                presenter.createAddress(etStreetAddress.getText().toString(), selectedCity.getId());
            }
        } else {
            // Each failing check reruns its validator so every invalid input shows its message,
            // not only the first one found.
            if (!isStreetAddressValid()) {
                validateStreetAddress(etStreetAddress.getText());
            }
            if (!isRegionSelected()) {
                validateRegion(etRegion.getText());
            }
            if (!isCitySelected()) {
                validateCity(etCity.getText());
            }
        }

    }

    private void showRegionDialog() {
        RegionModel regionModel = new RegionModel(App.getInstance());
        List<Region> regions = regionModel.loadAll();

        RegionPickerDialog dialog = RegionPickerDialog.newInstance(regions);

        String countryRegionDialog = "countryRegionDialog";
        dismissDialogs(countryRegionDialog);
        // Request code 1 is the one onActivityResult treats as a region pick.
        showDialog(dialog, countryRegionDialog, 1);
    }

    private void showCityDialog() {
        // With no region chosen nothing opens, since cities are listed per region.
        if (selectedRegion != null) {
            // A city from another region is cleared before listing the new region's cities; for
            // example, a city with regionId 4 is dropped once region 7 is picked, and emptying the
            // text then shows the city message.
            if (selectedCity != null && selectedRegion.getId() != selectedCity.getRegionId()){
                selectedCity = null;
                etCity.setText("");
            }
            List<City> cities = selectedRegion.getCities();
            CityPickerDialog dialog = CityPickerDialog.newInstance(cities);
            String cityDialog = "cityDialog";
            dismissDialogs(cityDialog);
            // Request code 2 routes the chosen city back through onActivityResult's second case.
            showDialog(dialog, cityDialog, 2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK && data.hasExtra("selected_region")) {
                    selectedRegion = data.getParcelableExtra("selected_region");
                    if (selectedRegion != null) {
                        // selectedRegion is assigned before the text, so the validator run by
                        // setText hides the region message; the city picker then opens straight
                        // away for that region.
                        etRegion.setText(selectedRegion.getName());
                        showCityDialog();
                    }
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK && data.hasExtra("selectedCity")) {
                    selectedCity = data.getParcelableExtra("selectedCity");
                    if (selectedCity != null) {
                        // As with the region, the pick is stored first so the validator run by
                        // setText sees it and hides the city message.
                        etCity.setText(selectedCity.getName());
                    }
                }
                break;
        }
    }

    @Override
    public void setSubmitting(boolean isSubmitting) {
        // Skipped once the fragment is no longer added, since getString and the bound views are
        // only usable while it is attached.
        if (isAdded()) {
            pbAddressSubmit.setVisibility(isSubmitting ? View.VISIBLE : View.GONE);
            tvAddressBtnText.setText(isSubmitting ? getString(R.string.STRING_PROCESSING) : getString(R.string.STRING_SAVE_ADDRESS));
            // Disabling the action keeps a second save from starting while one is in progress.
            actionSubmitAddress.setEnabled(!isSubmitting);
        }
    }

    @Override
    public void onAddressCreated(AccountAddress newAddress) {
        // Does nothing unless the fragment still has both an activity and a view; the keyboard is
        // hidden before the activity closes.
        if (getActivity() != null && getView() != null) {
            KeyboardUtils.hideKeyboard(getView());
            Intent result = new Intent();
            // The new address goes back under "newAddress", distinct from "updatedAddress" in
            // onAddressUpdated, so the caller can tell a create from an update.
            result.putExtra("newAddress", newAddress);
            getActivity().setResult(Activity.RESULT_OK , result);
            getActivity().finish();
        }
    }

    @Override
    public void onAddressUpdated(AccountAddress updatedAddress) {
        if (getActivity() != null && getView() != null) {
            KeyboardUtils.hideKeyboard(getView());
            Intent result = new Intent();
            result.putExtra("updatedAddress", updatedAddress);
            getActivity().setResult(Activity.RESULT_OK , result);
            getActivity().finish();
        }
    }

    private void fillForm() {
        if (address != null) {
            etStreetAddress.setText(address.getFormattedAddress());
            // Only an address with a city id restores picks; the region is taken from that city
            // rather than looked up on its own.
            if (address.getCityId() != null) {
                selectedCity = new CityModel(App.getInstance()).getCity(address.getCityId());
                selectedRegion = selectedCity.getRegion();
                etRegion.setText(selectedRegion.getName());
                etCity.setText(selectedCity.getName());
            }
        }
    }

    private boolean isStreetAddressValid() {
        return !TextUtils.isEmpty(etStreetAddress.getText().toString().trim());
    }

    private boolean isRegionSelected() {
        return selectedRegion != null;
    }

    private boolean isCitySelected() {
        return selectedCity != null;
    }
}
