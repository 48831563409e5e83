package com.dorlerex.chexunshi;

import static com.dorlerex.chexunshi.ProfileTest.*;
import static org.junit.Assert.assertEquals;

import com.dorlerex.chexunshi.my.cartype.AddCarTypeActivity;
import com.dorlerex.chexunshi.my.cartype.AddCarTypeSearchActivity;
import com.dorlerex.chexunshi.my.cartype.CarTypeManageActivity;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Shadows;

import cn.pelsanex.core.base.BaseActivity;
import host.Device;

/** The company's car models (the catalogue and the list are FollowApi's). */
public class CarModelTest extends AppTest {

    /** Taps the part (by id) of the list row that shows text. */
    private void tapIn(ListView list, String text, int part) {
        tap(shownRow(list, row(list, text)).findViewById(part));
        device.run(500);
    }

    @Test
    public void managerAddsModelsFromTheCatalogueAndBySearchAndDeletesOne() {
        openMyPage(this, "13800000001");
        click(R.id.fragment_my_cartyperelativelayout);
        await(CarTypeManageActivity.class);
        device.run(500);
        assertEquals("车型(4)", text(R.id.navigationbar_cartype_titletextview));
        click(R.id.navigationbar_cartype_addtextview);
        await(AddCarTypeActivity.class);
        device.run(500);
        // Confirming with nothing chosen yields a toast asking for a model.
        tap(((BaseActivity) top()).navigationBar.rightBtn);
        assertEquals("请选择要添加的车型", awaitToast());
        ListView catalogue = view(R.id.activity_addcartype_listview);
        // The catalogue drills down through three levels, brand, series and version, in the one
        // list; only after the third tap does the title count one chosen model.
        tapIn(catalogue, "丰田", R.id.adapter_addcartype_layout);
        tapIn(catalogue, "凯美瑞", R.id.adapter_addcartype_layout);
        tapIn(catalogue, "2.0L 自动豪华版", R.id.adapter_addcartype_layout);
        assertEquals("添加车型(1)", title());
        navRight();
        await(CarTypeManageActivity.class);
        device.run(1000);
        assertEquals("车型(5)", text(R.id.navigationbar_cartype_titletextview));
        // The new model is recorded with ModelId "5" and its series name.
        assertEquals("凯美瑞", Device.backend.store.first("companyModels", "ModelId", "5").get("SeriesName").getAsString());

        // edit: nothing ticked, then the new model ticked and deleted
        click(R.id.navigationbar_cartype_editorcompeletextview);
        click(R.id.navigationbar_cartype_editorcompeletextview);
        assertEquals(top().getString(R.string.empty_selectcartype), toast());
        tapIn(view(R.id.listview_listview), "2.0L 自动豪华版", R.id.adapter_cartypemanage_relativelayout);
        // With a row ticked the same button asks for confirmation, which confirm() accepts.
        click(R.id.navigationbar_cartype_editorcompeletextview);
        confirm();
        device.run(1000);
        assertEquals("车型(4)", text(R.id.navigationbar_cartype_titletextview));
        // first returns null once the record is gone.
        assertEquals(null, Device.backend.store.first("companyModels", "ModelId", "5"));

        // a model found by search is added with one tap
        click(R.id.navigationbar_cartype_addtextview);
        await(AddCarTypeActivity.class);
        click(R.id.activity_addcartype_titlerelativelayout);
        EditText search = ((BaseActivity) await(AddCarTypeSearchActivity.class)).navigationBar.searchEditText;
        Shadows.shadowOf(top()).setCurrentFocus(search); // tapped into (Robolectric tracks focus only when told)
        type(search, "思域");
        // Sends the keyboard's search action, as the search key on the keyboard would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        device.run(1000);
        // A search result is added with one tap, returning straight to the manage screen without a
        // confirm step.
        tapRow(this, (ListView) view(R.id.listview_listview), "1.5T 自动豪华版");
        await(CarTypeManageActivity.class);
        device.run(1000);
        assertEquals("车型(5)", text(R.id.navigationbar_cartype_titletextview));
        assertEquals("思域", Device.backend.store.first("companyModels", "ModelId", "6").get("SeriesName").getAsString());
    }
}
