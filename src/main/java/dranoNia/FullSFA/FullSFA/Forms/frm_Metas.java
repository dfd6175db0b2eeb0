/*
 * Shows sales goal progress read from local tables, in two views chosen from an options menu.
 * onCreate builds three stacked full-screen panels and adds one detail button for each dimension
 * table that has rows. It then calls buildRowLayouts, which reads the "MetasCampos" flags and
 * defines the cell layouts of every list, and loadMetas, which fills the goal list. The flags in
 * metaFieldFlags are shared state: buildRowLayouts and both row builders must test them the same
 * way so that cell specs and row items stay in step. Only one panel is visible at a time, and
 * onBackPressed walks back through the panels and drill-down lists before finishing.
 */
package dranoNia.FullSFA.FullSFA.Forms;


import dranoNia.FullSFA.GerSFA.ScreenScale;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.ColoredRow;
import dranoNia.FullSFA.GerSFA.ColumnSpec;
import dranoNia.FullSFA.GerSFA.FActivity;
import dranoNia.FullSFA.GerSFA.FButton;
import dranoNia.FullSFA.GerSFA.FLabel;
import dranoNia.FullSFA.GerSFA.FListViewColor;
import dranoNia.FullSFA.GerSFA.FPanel;
import dranoNia.FullSFA.GerSFA.FTextBox;
import dranoNia.FullSFA.GerSFA.AppUtils;
import dranoNia.FullSFA.ControlResIds;
import dranoNia.FullSFA.data.GoalTable;
import dranoNia.FullSFA.data.MetaGroupTable;
import dranoNia.FullSFA.data.MetaProductTable;
import dranoNia.FullSFA.data.MetaRepTable;
import dranoNia.FullSFA.data.MetaSubgroupTable;
import dranoNia.FullSFA.data.MetaSupplierTable;
import dranoNia.FullSFA.data.AplConfig;

/**
 * An FActivity with two views. The normal view is buttonPanel, holding mainList and the detail
 * buttons. The structured view is structuredPanel, holding four drill-down list levels with click
 * listeners and a fifth list that has none; metasPanel holds metasDetailList.
 */
public class frm_Metas extends FActivity {

    /**
     * Set to this at the start of onCreate and used as the context for every view created there.
     * It stays null until onCreate runs.
     */
    public frm_Metas selfActivity;
    FPanel metasPanel, buttonPanel;
    String filterValueOne, filterValueTwo, filterValueThree, filterValueFour;
    /**
     * mainList is the goal list on the normal view and metasDetailList fills metasPanel.
     * levelFiveList is the deepest list on the structured view and is the only one given no item
     * click listener.
     */
    FListViewColor mainList, metasDetailList, levelFiveList;
    /**
     * Each button is created only when its table has at least one row, so any of these can stay
     * null for the life of the activity.
     */
    FButton productButton, subGroupButton, groupButton, supplierButton;
    /**
     * Assigned in onCreateOptionsMenu. onOptionsItemSelected sets their check marks, so it relies
     * on the menu having been created first.
     */
    public MenuItem normalMenuItem, structuredMenuItem;
    private FLabel supplierLabel;
    /**
     * Third full-screen panel. It holds the read-only supplier, group and sub-group boxes and the
     * five drill-down lists.
     */
    private FPanel structuredPanel;
    private FLabel groupLabel;
    private FLabel subGroupLabel;
    /**
     * Not focusable, so they only display values. They sit in the top three 30-high rows, which
     * the deeper lists leave uncovered.
     */
    FTextBox supplierTextBox, groupTextBox, subGroupTextBox;
    /**
     * Drill-down levels stacked in structuredPanel. onBackPressed treats the deepest visible one
     * as the current level.
     */
    FListViewColor structLevel1List, structLevel2List, structLevel3List, structLevel4List;
    // display flags from the "MetasCampos" setting, "S" means shown
    String[] metaFieldFlags;


    /**
     * The listeners are built in field initializers, before onCreate runs, and each receives this
     * activity. They are attached to their buttons and lists in onCreate.
     */
    private View.OnClickListener productButtonListener = new ProductReportClickListener(this);
    private View.OnClickListener supplierButtonListener = new SupplierReportClickListener(this);
    private View.OnClickListener subGroupButtonListener = new SubGroupReportClickListener(this);
    private View.OnClickListener groupButtonListener = new GroupReportClickListener(this);
    /**
     * Item listeners for the goal list and for the first four structured levels. levelFiveList
     * gets none.
     */
    private AdapterView.OnItemClickListener mainListItemListener = new MetaSelectItemListener(this);
    private AdapterView.OnItemClickListener structLevel1ItemListener = new MetaSupplierItemClickListener(this);
    private AdapterView.OnItemClickListener structLevel2ItemListener = new MetaGroupClickListener(this);
    private AdapterView.OnItemClickListener structLevel3ItemListener = new MetaSubGroupClickListener(this);
    private AdapterView.OnItemClickListener structLevel4ItemListener = new MetaProductClickListener(this);


    /**
     * Reads the "MetasCampos" setting into metaFieldFlags and appends ColumnSpec entries to all
     * seven lists. For mainList the specs follow the same sequence and the same flag tests as the
     * items loadMetas adds to each row, one spec per item. For structLevel1List they match the
     * rows built in onOptionsItemSelected. Must run after onCreate has constructed the lists and
     * before either row builder reads metaFieldFlags.
     */
    private void buildRowLayouts(){

        AplConfig aplconfig = new AplConfig();
        // The setting must split into at least ten fields, because indexes 0 to 9 are read here
        // and in both row builders. String.split drops trailing empty fields, so a setting with
        // fewer fields raises ArrayIndexOutOfBoundsException at the first index past its end.
        metaFieldFlags = aplconfig.getValor("MetasCampos").split(";");

        ColumnSpec columnSpec;



        // First row on every list is a label spec and a value spec. On mainList these pair with
        // the "Meta:" label and the goal description that every row starts with.
        columnSpec = new ColumnSpec(110, 20, 0, 0, 16, true, 5,getResources().getColor(ControlResIds.co_listtextlight));
        this.mainList.entries.add(columnSpec);
        columnSpec = new ColumnSpec(185, 20, 115, 2, 16, false, 3,getResources().getColor(ControlResIds.co_listtext));
        this.mainList.entries.add(columnSpec);

        columnSpec = new ColumnSpec(110, 20, 0, 0, 16, true, 5,getResources().getColor(ControlResIds.co_listtextlight));
        structLevel1List.entries.add(columnSpec);
        columnSpec = new ColumnSpec(185, 20, 115, 2, 16, false, 3,getResources().getColor(ControlResIds.co_listtext));
        structLevel1List.entries.add(columnSpec);

        columnSpec = new ColumnSpec(110, 20, 0, 0, 16, true, 5,getResources().getColor(ControlResIds.co_listtextlight));
        metasDetailList.entries.add(columnSpec);
        // From this list onward, the first-row value spec is 320 wide instead of the 185 used for
        // mainList and structLevel1List.
        columnSpec = new ColumnSpec(320, 20, 115, 2, 16, false, 3,getResources().getColor(ControlResIds.co_listtext));
        metasDetailList.entries.add(columnSpec);

        columnSpec = new ColumnSpec(110, 20, 0, 0, 16, true, 5,getResources().getColor(ControlResIds.co_listtextlight));
        structLevel2List.entries.add(columnSpec);
        columnSpec = new ColumnSpec(320, 20, 115, 2, 16, false, 3,getResources().getColor(ControlResIds.co_listtext));
        structLevel2List.entries.add(columnSpec);

        columnSpec = new ColumnSpec(110, 20, 0, 0, 16, true, 5,getResources().getColor(ControlResIds.co_listtextlight));
        structLevel3List.entries.add(columnSpec);
        columnSpec = new ColumnSpec(320, 20, 115, 2, 16, false, 3,getResources().getColor(ControlResIds.co_listtext));
        structLevel3List.entries.add(columnSpec);

        columnSpec = new ColumnSpec(110, 20, 0, 0, 16, true, 5,getResources().getColor(ControlResIds.co_listtextlight));
        structLevel4List.entries.add(columnSpec);
        columnSpec = new ColumnSpec(320, 20, 115, 2, 16, false, 3,getResources().getColor(ControlResIds.co_listtext));
        structLevel4List.entries.add(columnSpec);

        columnSpec = new ColumnSpec(110, 20, 0, 0, 16, true, 5,getResources().getColor(ControlResIds.co_listtextlight));
        levelFiveList.entries.add(columnSpec);
        columnSpec = new ColumnSpec(320, 20, 115, 2, 16, false, 3,getResources().getColor(ControlResIds.co_listtext));
        levelFiveList.entries.add(columnSpec);

        // auxTopPos is passed as the fourth ColumnSpec argument for every block below. It grows
        // only as optional blocks are added, so hidden blocks take no room.
        int auxTopPos = 0;

        // Flag 9 adds a second label/value pair to every list; on mainList it pairs with the "Dt
        // Apuração:" items. It also pushes the later blocks down by leaving auxTopPos at 40
        // instead of 20.
        if (metaFieldFlags[9].equals("S")) {

            columnSpec = new ColumnSpec(110, 20, 0, 20, 16, true, 5, getResources().getColor(ControlResIds.co_listtextlight));
            this.mainList.entries.add(columnSpec);
            columnSpec = new ColumnSpec(185, 20, 110, 20 + 2, 16, false, 3, getResources().getColor(ControlResIds.co_listtext));
            this.mainList.entries.add(columnSpec);

            columnSpec = new ColumnSpec(110, 20, 0, 20, 16, true, 5, getResources().getColor(ControlResIds.co_listtextlight));
            structLevel1List.entries.add(columnSpec);
            columnSpec = new ColumnSpec(185, 20, 115, 20 + 2, 16, false, 3, getResources().getColor(ControlResIds.co_listtext));
            structLevel1List.entries.add(columnSpec);

            columnSpec = new ColumnSpec(110, 20, 0, 20, 16, true, 5, getResources().getColor(ControlResIds.co_listtextlight));
            metasDetailList.entries.add(columnSpec);
            columnSpec = new ColumnSpec(185, 20, 115, 20 + 2, 16, false, 3, getResources().getColor(ControlResIds.co_listtext));
            metasDetailList.entries.add(columnSpec);

            columnSpec = new ColumnSpec(110, 20, 0, 20, 16, true, 5, getResources().getColor(ControlResIds.co_listtextlight));
            structLevel2List.entries.add(columnSpec);
            columnSpec = new ColumnSpec(185, 20, 115, 20 + 2, 16, false, 3, getResources().getColor(ControlResIds.co_listtext));
            structLevel2List.entries.add(columnSpec);

            columnSpec = new ColumnSpec(110, 20, 0, 20, 16, true, 5, getResources().getColor(ControlResIds.co_listtextlight));
            structLevel3List.entries.add(columnSpec);
            columnSpec = new ColumnSpec(185, 20, 115, 20 + 2, 16, false, 3, getResources().getColor(ControlResIds.co_listtext));
            structLevel3List.entries.add(columnSpec);

            columnSpec = new ColumnSpec(110, 20, 0, 20, 16, true, 5, getResources().getColor(ControlResIds.co_listtextlight));
            structLevel4List.entries.add(columnSpec);
            columnSpec = new ColumnSpec(185, 20, 115, 20 + 2, 16, false, 3, getResources().getColor(ControlResIds.co_listtext));
            structLevel4List.entries.add(columnSpec);

            columnSpec = new ColumnSpec(110, 20, 0, 20, 16, true, 5, getResources().getColor(ControlResIds.co_listtextlight));
            levelFiveList.entries.add(columnSpec);
            columnSpec = new ColumnSpec(185, 20, 115, 20 + 2, 16, false, 3, getResources().getColor(ControlResIds.co_listtext));
            levelFiveList.entries.add(columnSpec);


            auxTopPos = 40;

        }
        else {

            auxTopPos = 20;
        }



        // Only mainList and structLevel1List get these two label/value pairs, which match the "Dt
        // Ini:" and "Dt Fim:" items. The other five lists have no such specs, which is why their
        // later blocks omit the +20 offset.
        columnSpec = new ColumnSpec(65, 20, 0, auxTopPos, 16, true, 5,getResources().getColor(ControlResIds.co_listtextlight));
        this.mainList.entries.add(columnSpec);
        columnSpec = new ColumnSpec(95, 20, 70, auxTopPos + 2, 16, false, 3,getResources().getColor(ControlResIds.co_listtext));
        this.mainList.entries.add(columnSpec);

        columnSpec = new ColumnSpec(65, 20, 170, auxTopPos, 16, true, 5,getResources().getColor(ControlResIds.co_listtextlight));
        this.mainList.entries.add(columnSpec);
        columnSpec = new ColumnSpec(95, 20, 235, auxTopPos + 2, 16, false, 3,getResources().getColor(ControlResIds.co_listtext));
        this.mainList.entries.add(columnSpec);

        columnSpec = new ColumnSpec(65, 20, 0, auxTopPos, 16, true, 5,getResources().getColor(ControlResIds.co_listtextlight));
        structLevel1List.entries.add(columnSpec);
        columnSpec = new ColumnSpec(95, 20, 70, auxTopPos + 2, 16, false, 3,getResources().getColor(ControlResIds.co_listtext));
        structLevel1List.entries.add(columnSpec);

        columnSpec = new ColumnSpec(65, 20, 170, auxTopPos, 16, true, 5,getResources().getColor(ControlResIds.co_listtextlight));
        structLevel1List.entries.add(columnSpec);
        columnSpec = new ColumnSpec(95, 20, 235, auxTopPos + 2, 16, false, 3,getResources().getColor(ControlResIds.co_listtext));
        structLevel1List.entries.add(columnSpec);


        // Three specs for the "Meta", "Realizado" and "%Atingido" header items, each colored from
        // a fixed hex string. They are placed at auxTopPos + 20 so that they sit below the date
        // pairs.
        columnSpec = new ColumnSpec(90, 25, 50, auxTopPos + 20, 16, true, 5,Color.parseColor("#F5CA05"));
        this.mainList.entries.add(columnSpec);
        columnSpec = new ColumnSpec(90, 25, 140, auxTopPos + 20, 16, true, 5,Color.parseColor("#F5CA05"));
        this.mainList.entries.add(columnSpec);
        columnSpec = new ColumnSpec(90, 25, 230, auxTopPos + 20, 16, true, 5,Color.parseColor("#F5CA05"));
        this.mainList.entries.add(columnSpec);

        columnSpec = new ColumnSpec(90, 25, 50, auxTopPos + 20, 16, true, 5,Color.parseColor("#F5CA05"));
        structLevel1List.entries.add(columnSpec);
        columnSpec = new ColumnSpec(90, 25, 140, auxTopPos + 20, 16, true, 5,Color.parseColor("#F5CA05"));
        structLevel1List.entries.add(columnSpec);
        columnSpec = new ColumnSpec(90, 25, 230, auxTopPos + 20, 16, true, 5,Color.parseColor("#F5CA05"));
        structLevel1List.entries.add(columnSpec);


        // The same three header specs for the other five lists, at auxTopPos without the +20
        // offset because those lists have no date-pair specs.
        columnSpec = new ColumnSpec(90, 25, 50, auxTopPos, 16, true, 5,Color.parseColor("#F5CA05"));
        metasDetailList.entries.add(columnSpec);
        columnSpec = new ColumnSpec(90, 25, 140, auxTopPos, 16, true, 5,Color.parseColor("#F5CA05"));
        metasDetailList.entries.add(columnSpec);
        columnSpec = new ColumnSpec(90, 25, 230, auxTopPos, 16, true, 5,Color.parseColor("#F5CA05"));
        metasDetailList.entries.add(columnSpec);

        columnSpec = new ColumnSpec(90, 25, 50, auxTopPos, 16, true, 5,Color.parseColor("#F5CA05"));
        structLevel2List.entries.add(columnSpec);
        columnSpec = new ColumnSpec(90, 25, 140, auxTopPos, 16, true, 5,Color.parseColor("#F5CA05"));
        structLevel2List.entries.add(columnSpec);
        columnSpec = new ColumnSpec(90, 25, 230, auxTopPos, 16, true, 5,Color.parseColor("#F5CA05"));
        structLevel2List.entries.add(columnSpec);

        columnSpec = new ColumnSpec(90, 25, 50, auxTopPos, 16, true, 5,Color.parseColor("#F5CA05"));
        structLevel3List.entries.add(columnSpec);
        columnSpec = new ColumnSpec(90, 25, 140, auxTopPos, 16, true, 5,Color.parseColor("#F5CA05"));
        structLevel3List.entries.add(columnSpec);
        columnSpec = new ColumnSpec(90, 25, 230, auxTopPos, 16, true, 5,Color.parseColor("#F5CA05"));
        structLevel3List.entries.add(columnSpec);

        columnSpec = new ColumnSpec(90, 25, 50, auxTopPos, 16, true, 5,Color.parseColor("#F5CA05"));
        structLevel4List.entries.add(columnSpec);
        columnSpec = new ColumnSpec(90, 25, 140, auxTopPos, 16, true, 5,Color.parseColor("#F5CA05"));
        structLevel4List.entries.add(columnSpec);
        columnSpec = new ColumnSpec(90, 25, 230, auxTopPos, 16, true, 5,Color.parseColor("#F5CA05"));
        structLevel4List.entries.add(columnSpec);

        columnSpec = new ColumnSpec(90, 25, 50, auxTopPos, 16, true, 5,Color.parseColor("#F5CA05"));
        levelFiveList.entries.add(columnSpec);
        columnSpec = new ColumnSpec(90, 25, 140, auxTopPos, 16, true, 5,Color.parseColor("#F5CA05"));
        levelFiveList.entries.add(columnSpec);
        columnSpec = new ColumnSpec(90, 25, 230, auxTopPos, 16, true, 5,Color.parseColor("#F5CA05"));
        levelFiveList.entries.add(columnSpec);

        // Worked example with flag 9 set: auxTopPos goes from 40 to 65 here. The quantity block
        // then sits at 85 on mainList and structLevel1List and at 65 on the rest. Each shown block
        // adds 25, so the value block starts from 90 and the positivation block from 115.
        auxTopPos = auxTopPos + 25;

        // Quantity block, shown when any of flags 0 to 2 is "S". It has one label spec for the
        // "Qtde" item and then one value spec per set flag, so its spec count equals the number of
        // items the row builders add for this block.
        if (metaFieldFlags[0].equals("S") || metaFieldFlags[1].equals("S") || metaFieldFlags[2].equals("S")){

            columnSpec = new ColumnSpec(53, 25, 0, auxTopPos + 20, 16,true, 5,Color.parseColor("#F5CA05"));
            this.mainList.entries.add(columnSpec);

            columnSpec = new ColumnSpec(53, 25, 0, auxTopPos + 20, 16,true, 5,Color.parseColor("#F5CA05"));
            structLevel1List.entries.add(columnSpec);

            columnSpec = new ColumnSpec(53, 25, 0, auxTopPos, 16,true, 5,Color.parseColor("#F5CA05"));
            metasDetailList.entries.add(columnSpec);

            columnSpec = new ColumnSpec(53, 25, 0, auxTopPos, 16,true, 5,Color.parseColor("#F5CA05"));
            structLevel2List.entries.add(columnSpec);

            columnSpec = new ColumnSpec(53, 25, 0, auxTopPos, 16,true, 5,Color.parseColor("#F5CA05"));
            structLevel3List.entries.add(columnSpec);

            columnSpec = new ColumnSpec(53, 25, 0, auxTopPos, 16,true, 5,Color.parseColor("#F5CA05"));
            structLevel4List.entries.add(columnSpec);

            columnSpec = new ColumnSpec(53, 25, 0, auxTopPos, 16,true, 5,Color.parseColor("#F5CA05"));
            levelFiveList.entries.add(columnSpec);


            // Flag 0, the quantity target, uses the first value column at 50. Column positions are
            // fixed per flag, so an unset flag leaves a gap rather than shifting later cells left.
            if (metaFieldFlags[0].equals("S")) {
                columnSpec = new ColumnSpec(90, 25, 50, auxTopPos + 20, 16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                this.mainList.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 50, auxTopPos + 20, 16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel1List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 50, auxTopPos, 16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                metasDetailList.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 50, auxTopPos, 16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel2List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 50, auxTopPos, 16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel3List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 50, auxTopPos, 16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel4List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 50, auxTopPos, 16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                levelFiveList.entries.add(columnSpec);

            }

            // Flag 1, the achieved quantity, uses the second column at 140.
            if (metaFieldFlags[1].equals("S")) {
                columnSpec = new ColumnSpec(90, 25, 140,auxTopPos + 20,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                this.mainList.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 140,auxTopPos + 20,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel1List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 140,auxTopPos,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                metasDetailList.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 140,auxTopPos,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel2List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 140,auxTopPos,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel3List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 140,auxTopPos,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel4List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 140,auxTopPos,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                levelFiveList.entries.add(columnSpec);
            }


            // Flag 2, the quantity percentage, uses the third column at 230.
            if (metaFieldFlags[2].equals("S")) {
                columnSpec = new ColumnSpec(90, 25, 230,auxTopPos + 20,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                this.mainList.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 230,auxTopPos + 20,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel1List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 230,auxTopPos,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                metasDetailList.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 230,auxTopPos,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel2List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 230,auxTopPos,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel3List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 230,auxTopPos,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel4List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 230,auxTopPos,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                levelFiveList.entries.add(columnSpec);
            }

            // Reached only when the quantity block was shown, so a hidden block does not push the
            // value block down.
            auxTopPos = auxTopPos + 25;
        }



        // Value block for flags 3 to 5, laid out like the quantity block and paired with the
        // "Valor" items.
        if (metaFieldFlags[3].equals("S") || metaFieldFlags[4].equals("S") || metaFieldFlags[5].equals("S")){

            columnSpec = new ColumnSpec(53, 25, 0, auxTopPos + 20, 16,true, 5,Color.parseColor("#F5CA05"));
            this.mainList.entries.add(columnSpec);

            columnSpec = new ColumnSpec(53, 25, 0, auxTopPos + 20, 16,true, 5,Color.parseColor("#F5CA05"));
            structLevel1List.entries.add(columnSpec);

            columnSpec = new ColumnSpec(53, 25, 0, auxTopPos, 16,true, 5,Color.parseColor("#F5CA05"));
            metasDetailList.entries.add(columnSpec);

            columnSpec = new ColumnSpec(53, 25, 0, auxTopPos, 16,true, 5,Color.parseColor("#F5CA05"));
            structLevel2List.entries.add(columnSpec);

            columnSpec = new ColumnSpec(53, 25, 0, auxTopPos, 16,true, 5,Color.parseColor("#F5CA05"));
            structLevel3List.entries.add(columnSpec);

            columnSpec = new ColumnSpec(53, 25, 0, auxTopPos, 16,true, 5,Color.parseColor("#F5CA05"));
            structLevel4List.entries.add(columnSpec);

            columnSpec = new ColumnSpec(53, 25, 0, auxTopPos, 16,true, 5,Color.parseColor("#F5CA05"));
            levelFiveList.entries.add(columnSpec);


            // Flag 3, the value target, uses the first column.
            if (metaFieldFlags[3].equals("S")) {
                columnSpec = new ColumnSpec(90, 25, 50, auxTopPos + 20, 16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                this.mainList.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 50, auxTopPos + 20, 16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel1List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 50, auxTopPos, 16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                metasDetailList.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 50, auxTopPos, 16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel2List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 50, auxTopPos, 16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel3List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 50, auxTopPos, 16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel4List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 50, auxTopPos, 16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                levelFiveList.entries.add(columnSpec);

            }

            // Flag 4, the achieved value, uses the second column.
            if (metaFieldFlags[4].equals("S")) {
                columnSpec = new ColumnSpec(90, 25, 140,auxTopPos + 20,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                this.mainList.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 140,auxTopPos + 20,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel1List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 140,auxTopPos,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                metasDetailList.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 140,auxTopPos,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel2List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 140,auxTopPos,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel3List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 140,auxTopPos,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel4List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 140,auxTopPos,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                levelFiveList.entries.add(columnSpec);
            }


            // Flag 5, the value percentage, uses the third column.
            if (metaFieldFlags[5].equals("S")) {
                columnSpec = new ColumnSpec(90, 25, 230,auxTopPos + 20,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                this.mainList.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 230,auxTopPos + 20,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel1List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 230,auxTopPos,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                metasDetailList.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 230,auxTopPos,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel2List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 230,auxTopPos,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel3List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 230,auxTopPos,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel4List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 230,auxTopPos,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                levelFiveList.entries.add(columnSpec);
            }

            // Move past the value block, so the positivation block starts 25 lower.
            auxTopPos = auxTopPos + 25;
        }




        // Positivation block for flags 6 to 8, paired with the "Positiv" items. auxTopPos is not
        // advanced afterwards because no further block follows.
        if (metaFieldFlags[6].equals("S") || metaFieldFlags[7].equals("S") || metaFieldFlags[8].equals("S")){

            columnSpec = new ColumnSpec(53, 25, 0, auxTopPos + 20, 16,true, 5,Color.parseColor("#F5CA05"));
            this.mainList.entries.add(columnSpec);

            columnSpec = new ColumnSpec(53, 25, 0, auxTopPos + 20, 16,true, 5,Color.parseColor("#F5CA05"));
            structLevel1List.entries.add(columnSpec);

            columnSpec = new ColumnSpec(53, 25, 0, auxTopPos, 16,true, 5,Color.parseColor("#F5CA05"));
            metasDetailList.entries.add(columnSpec);

            columnSpec = new ColumnSpec(53, 25, 0, auxTopPos, 16,true, 5,Color.parseColor("#F5CA05"));
            structLevel2List.entries.add(columnSpec);

            columnSpec = new ColumnSpec(53, 25, 0, auxTopPos, 16,true, 5,Color.parseColor("#F5CA05"));
            structLevel3List.entries.add(columnSpec);

            columnSpec = new ColumnSpec(53, 25, 0, auxTopPos, 16,true, 5,Color.parseColor("#F5CA05"));
            structLevel4List.entries.add(columnSpec);

            columnSpec = new ColumnSpec(53, 25, 0, auxTopPos, 16,true, 5,Color.parseColor("#F5CA05"));
            levelFiveList.entries.add(columnSpec);


            // Flag 6, the positivation target, uses the first column.
            if (metaFieldFlags[6].equals("S")) {
                columnSpec = new ColumnSpec(90, 25, 50, auxTopPos + 20, 16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                this.mainList.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 50, auxTopPos + 20, 16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel1List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 50, auxTopPos, 16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                metasDetailList.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 50, auxTopPos, 16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel2List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 50, auxTopPos, 16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel3List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 50, auxTopPos, 16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel4List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 50, auxTopPos, 16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                levelFiveList.entries.add(columnSpec);

            }

            // Flag 7, the achieved positivation, uses the second column.
            if (metaFieldFlags[7].equals("S")) {
                columnSpec = new ColumnSpec(90, 25, 140,auxTopPos + 20,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                this.mainList.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 140,auxTopPos + 20,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel1List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 140,auxTopPos,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                metasDetailList.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 140,auxTopPos,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel2List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 140,auxTopPos,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel3List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 140,auxTopPos,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel4List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 140,auxTopPos,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                levelFiveList.entries.add(columnSpec);
            }


            // Flag 8, the positivation percentage, uses the third column.
            if (metaFieldFlags[8].equals("S")) {
                columnSpec = new ColumnSpec(90, 25, 230,auxTopPos + 20,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                this.mainList.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 230,auxTopPos + 20,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel1List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 230,auxTopPos,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                metasDetailList.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 230,auxTopPos,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel2List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 230,auxTopPos,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel3List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 230,auxTopPos,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                structLevel4List.entries.add(columnSpec);

                columnSpec = new ColumnSpec(90, 25, 230,auxTopPos,16, false, 5, getResources().getColor(ControlResIds.co_listtext));
                levelFiveList.entries.add(columnSpec);
            }

        }


    }

    /**
     * Switches to the normal view and rebuilds mainList from the goal table. For each goal, in id
     * order, it looks up the first MetaRepTable row whose meta_id equals the goal id, and appends
     * a ColoredRow only when one is found. A goal with no match is skipped entirely rather than
     * shown with blanks. Called at the end of onCreate and when "Normal" is chosen from the menu.
     */
    private void loadMetas(){

        // Showing buttonPanel and hiding the other two keeps a single panel visible, which
        // onBackPressed depends on when it decides where to go.
        buttonPanel.setVisibility(View.VISIBLE);
        metasPanel.setVisibility(View.INVISIBLE);
        structuredPanel.setVisibility(View.INVISIBLE);

        // Clearing first means each call replaces the rows instead of appending duplicates to
        // those from an earlier call.
        mainList.sortItems.clear();

        GoalTable goalTable = new GoalTable();
        // Empty condition, ordered by the id column. The cursor is walked with loadCurrent and
        // moveNext and released after the loop.
        goalTable.openWhereOrdered("", "id");

        MetaRepTable metaRepTable = new MetaRepTable();

        // loadCurrent returns false once the cursor is exhausted, which ends the loop. moveNext at
        // the bottom runs on every pass, including goals that are skipped, so the loop always
        // advances.
        while (goalTable.loadCurrent()) {

            ColoredRow coloredRow = new ColoredRow();
            // The goal id is stored as the row tag, so it travels with the row separately from the
            // displayed text.
            coloredRow.tag = goalTable.idField.getValue();

            coloredRow.items.add("Meta:");
            coloredRow.items.add(goalTable.descriptionField.getValue());


            // The metaRepTable fields read below follow this lookup. The boolean result decides
            // whether the row is added to the list at all.
            boolean metaRepFound = metaRepTable.findFirst("meta_id = " + goalTable.idField.getValue());
            // This flag 9 test must stay in step with the flag 9 specs in buildRowLayouts, or the
            // items and specs will no longer pair up.
            if (metaFieldFlags[9].equals("S")) {

                coloredRow.items.add("Dt Apuração:");
                coloredRow.items.add(metaRepTable.calcDate.getFormattedDate());

            }

            // The start and end date pairs are added on every row, matching the fixed specs that
            // mainList receives in buildRowLayouts.
            coloredRow.items.add("Dt Ini:");
            coloredRow.items.add(goalTable.startDate.getFormattedDate());

            coloredRow.items.add("Dt Fim:");
            coloredRow.items.add(goalTable.endDate.getFormattedDate());

            // Three header items that pair with the three header specs, followed by up to three
            // blocks of label plus values.
            coloredRow.items.add("Meta");
            coloredRow.items.add("Realizado");
            coloredRow.items.add("%Atingido");

            if (metaRepFound) {
                // Each block adds its label and then one item per set flag, in flag order. Its
                // item count therefore equals the spec count buildRowLayouts created for the same
                // block.
                if (metaFieldFlags[0].equals("S") || metaFieldFlags[1].equals("S") || metaFieldFlags[2].equals("S")) {
                    coloredRow.items.add("Qtde");

                    if (metaFieldFlags[0].equals("S"))
                        coloredRow.items.add(AppUtils.formatDouble(metaRepTable.quantity.getDouble(), "N2"));
                    if (metaFieldFlags[1].equals("S"))
                        coloredRow.items.add(AppUtils.formatDouble(metaRepTable.quantityAchieved.getDouble(), "N2"));
                    if (metaFieldFlags[2].equals("S")) {
                        // The percentage is achieved divided by target, times 100; for example,
                        // target 200 and achieved 150 give 75, formatted with "N2" and followed by
                        // "%". A zero target yields the literal "0.00%" instead of a double
                        // division by zero, which would give Infinity or NaN.
                        if (metaRepTable.quantity.getDouble() != 0) {
                            coloredRow.items.add(AppUtils.formatDouble((metaRepTable.quantityAchieved.getDouble() / metaRepTable.quantity.getDouble()) * 100, "N2") + "%");
                        } else {
                            coloredRow.items.add("0.00%");
                        }
                    }
                }
                if (metaFieldFlags[3].equals("S") || metaFieldFlags[4].equals("S") || metaFieldFlags[5].equals("S")) {
                    coloredRow.items.add("Valor");

                    if (metaFieldFlags[3].equals("S"))
                        coloredRow.items.add(AppUtils.formatDouble(metaRepTable.value.getDouble(), "N2"));
                    if (metaFieldFlags[4].equals("S"))
                        coloredRow.items.add(AppUtils.formatDouble(metaRepTable.valueAchieved.getDouble(), "N2"));
                    if (metaFieldFlags[5].equals("S")) {
                        // The same percentage rule for value: target 1000 and achieved 250 give 25
                        // before formatting. A zero target shows "0.00%".
                        if (metaRepTable.value.getDouble() != 0) {
                            coloredRow.items.add(AppUtils.formatDouble((metaRepTable.valueAchieved.getDouble() / metaRepTable.value.getDouble()) * 100, "N2") + "%");
                        } else {
                            coloredRow.items.add("0.00%");
                        }
                    }
                }
                if (metaFieldFlags[6].equals("S") || metaFieldFlags[7].equals("S") || metaFieldFlags[8].equals("S")) {
                    coloredRow.items.add("Positiv");

                    // The positivation target goes through formatNumber, while the achieved figure
                    // uses formatDouble with "N2", so the two cells may be formatted differently.
                    if (metaFieldFlags[6].equals("S"))
                        coloredRow.items.add(AppUtils.formatNumber(metaRepTable.positivation.getDouble()));
                    if (metaFieldFlags[7].equals("S"))
                        coloredRow.items.add(AppUtils.formatDouble(metaRepTable.positivationAchieved.getDouble(), "N2"));
                    if (metaFieldFlags[8].equals("S")) {
                        // Positivation percentage follows the same rule, with "0.00%" for a zero
                        // target.
                        if (metaRepTable.positivation.getDouble() != 0) {
                            coloredRow.items.add(AppUtils.formatDouble((metaRepTable.positivationAchieved.getDouble() / metaRepTable.positivation.getDouble()) * 100, "N2") + "%");
                        } else {
                            coloredRow.items.add("0.00%");
                        }
                    }
                }

                // Only goals with a MetaRepTable match reach the list.
                mainList.sortItems.add(coloredRow);
            }

            goalTable.moveNext();
        }

        goalTable.releaseCursor();

        // Tells the adapter that sortItems changed, so the list redraws with the new rows.
        mainList.adapter.notifyDataSetChanged();

    }

    /**
     * Goes back one step per press. From metasPanel it returns to buttonPanel. On the structured
     * view it hides the deepest visible list and shows its parent, checking from level five
     * upward. At level one, or from buttonPanel, the activity finishes; the structured view never
     * returns to buttonPanel through this path.
     */
    @Override
    public void onBackPressed() {
        // metasPanel is tested first, so when it is showing, a press returns to the button panel.
        if (metasPanel.getVisibility() == View.VISIBLE) {
            metasPanel.setVisibility(View.INVISIBLE);
            buttonPanel.setVisibility(View.VISIBLE);
        } else if(structuredPanel.getVisibility() == View.VISIBLE){
            // The levels are checked deepest first, so if more than one level were visible, the
            // deepest one is the one closed.
            if(levelFiveList.getVisibility() == View.VISIBLE){
                levelFiveList.setVisibility(View.INVISIBLE);
                structLevel4List.setVisibility(View.VISIBLE);
            }else if(structLevel4List.getVisibility() == View.VISIBLE){
                structLevel4List.setVisibility(View.INVISIBLE);
                structLevel3List.setVisibility(View.VISIBLE);
            }else if(structLevel3List.getVisibility() == View.VISIBLE){
                structLevel3List.setVisibility(View.INVISIBLE);
                structLevel2List.setVisibility(View.VISIBLE);
            }else if(structLevel2List.getVisibility() == View.VISIBLE){
                structLevel2List.setVisibility(View.INVISIBLE);
                structLevel1List.setVisibility(View.VISIBLE);
            } else {
                // Level one is the top of the structured view, so the press leaves the activity.
                finish();
            }
        }else {
            finish();
        }
    }

    /**
     * Builds all views in code and then calls buildRowLayouts and loadMetas in that order; both
     * need the lists created here. When the shared database is null, the activity finishes at once
     * and nothing is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null shared database ends the activity before any table is opened or any view is
        // built.
        if (AppDatabase.database == null) {
            finish();
        } else {
            // Android requires requestWindowFeature before content is added, and content is added
            // at the end of this method.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            selfActivity = this;

            metasPanel = new FPanel(selfActivity);
            buttonPanel = new FPanel(selfActivity);
            structuredPanel = new FPanel(selfActivity);

            this.mainList = new FListViewColor(selfActivity);
            this.mainList.setOnItemClickListener(this.mainListItemListener);
            this.mainList.adapter.highlightSelected = true;

            // Starts at the full panel height of 460 and loses 42 for each detail button added.
            // The buttons therefore stack upward from the bottom, and mainList keeps the remaining
            // height at the top.
            int listVisibleHeigth = 460;

            // Each dimension table is opened and probed with loadCurrent, and its button appears
            // only if the table has a row. Example: with all four tables non-empty, the buttons
            // sit at 418, 376, 334 and 292 and mainList is 292 high; with none, mainList gets the
            // full 460.
            MetaProductTable metaProductTable = new MetaProductTable();
            metaProductTable.openAllLoad();
            if (metaProductTable.loadCurrent()) {
                productButton = new FButton(this);
                productButton.setText("Detalhar por Produto");
                productButton.setTextSize(16);
                productButton.setOnClickListener(productButtonListener);
                listVisibleHeigth -= 42;
                buttonPanel.addView(productButton, ScreenScale.absoluteParams(250, 42, 35, listVisibleHeigth));
            }
            // The cursor is released whether or not a button was added.
            metaProductTable.releaseCursor();

            MetaSubgroupTable metaSubgroupTable = new MetaSubgroupTable();
            metaSubgroupTable.openAllLoad();
            if (metaSubgroupTable.loadCurrent()) {
                subGroupButton = new FButton(this);
                subGroupButton.setText("Detalhar por Sub-Grupo");
                subGroupButton.setTextSize(16);
                subGroupButton.setOnClickListener(subGroupButtonListener);
                listVisibleHeigth -= 42;
                buttonPanel.addView(subGroupButton, ScreenScale.absoluteParams(250, 42, 35, listVisibleHeigth));
            }
            metaSubgroupTable.releaseCursor();

            MetaGroupTable metaGroupTable = new MetaGroupTable();
            metaGroupTable.openAllLoad();
            if (metaGroupTable.loadCurrent()) {
                groupButton = new FButton(this);
                groupButton.setText("Detalhar por Grupo");
                groupButton.setTextSize(16);
                groupButton.setOnClickListener(groupButtonListener);
                listVisibleHeigth -= 42;
                buttonPanel.addView(groupButton, ScreenScale.absoluteParams(250, 42, 35, listVisibleHeigth));
            }
            metaGroupTable.releaseCursor();

            MetaSupplierTable metaSupplierTable = new MetaSupplierTable();
            metaSupplierTable.openAllLoad();
            if (metaSupplierTable.loadCurrent()) {
                supplierButton = new FButton(this);
                supplierButton.setText("Detalhar por Fornecedor");
                supplierButton.setTextSize(16);
                supplierButton.setOnClickListener(supplierButtonListener);
                listVisibleHeigth -= 42;
                buttonPanel.addView(supplierButton, ScreenScale.absoluteParams(250, 42, 35, listVisibleHeigth));
            }
            metaSupplierTable.releaseCursor();

            // mainList is added after the four probes, once listVisibleHeigth has its final value.
            buttonPanel.addView(this.mainList, ScreenScale.absoluteParams(320, listVisibleHeigth, 0, 0));

            // metasDetailList gets no item listener and fills the whole metasPanel.
            this.metasDetailList = new FListViewColor(selfActivity);
            this.metasDetailList.adapter.highlightSelected = true;
            metasPanel.addView(this.metasDetailList, ScreenScale.absoluteParams(320, 460, 0, 0));


            // The labels and read-only boxes form three 30-high rows at 0, 31 and 62 at the top of
            // structuredPanel.
            this.supplierLabel = new FLabel(selfActivity);
            this.supplierLabel.setTextSize(16);
            this.supplierLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            this.supplierLabel.setText("Fornecedor:");

            structuredPanel.addView(this.supplierLabel, ScreenScale.absoluteParams(90, 30, 0, 0));

            this.supplierTextBox = new FTextBox(selfActivity);
            this.supplierTextBox.setTextSize(16);
            // Not focusable, so the box only shows a value and cannot be edited.
            this.supplierTextBox.setFocusable(false);
            this.supplierTextBox.setBackgroundColor(Color.WHITE);
            this.supplierTextBox.setTextColor(Color.BLACK);
            this.supplierTextBox.setPadding(2, 0, 0, 0);
            this.supplierTextBox.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            structuredPanel.addView(this.supplierTextBox, ScreenScale.absoluteParams(230, 30, 90, 0));

            this.groupLabel = new FLabel(selfActivity);
            this.groupLabel.setTextSize(16);
            this.groupLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            this.groupLabel.setText("Grupo:");

            structuredPanel.addView(this.groupLabel, ScreenScale.absoluteParams(90, 30, 0, 31));

            this.groupTextBox = new FTextBox(selfActivity);
            this.groupTextBox.setTextSize(16);
            this.groupTextBox.setFocusable(false);
            this.groupTextBox.setBackgroundColor(Color.WHITE);
            this.groupTextBox.setTextColor(Color.BLACK);
            this.groupTextBox.setPadding(2, 0, 0, 0);
            this.groupTextBox.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            structuredPanel.addView(this.groupTextBox, ScreenScale.absoluteParams(230, 30, 90, 31));


            this.subGroupLabel = new FLabel(selfActivity);
            this.subGroupLabel.setTextSize(16);
            this.subGroupLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            this.subGroupLabel.setText("Sub Grupo");

            structuredPanel.addView(this.subGroupLabel, ScreenScale.absoluteParams(90, 30, 0, 62));

            this.subGroupTextBox = new FTextBox(selfActivity);
            this.subGroupTextBox.setTextSize(16);
            this.subGroupTextBox.setFocusable(false);
            this.subGroupTextBox.setBackgroundColor(Color.WHITE);
            this.subGroupTextBox.setTextColor(Color.BLACK);
            this.subGroupTextBox.setPadding(2, 0, 0, 0);
            this.subGroupTextBox.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            structuredPanel.addView(this.subGroupTextBox, ScreenScale.absoluteParams(230, 30, 90, 62));

            // Level one starts visible and the others invisible, so the structured view opens on
            // the first level.
            this.structLevel1List = new FListViewColor(selfActivity);
            this.structLevel1List.setOnItemClickListener(this.structLevel1ItemListener);
            this.structLevel1List.adapter.highlightSelected = true;
            this.structLevel1List.setVisibility(View.VISIBLE);
            // Levels one and two cover the panel from the top, hiding the label rows. Level three
            // starts at 30, level four at 60 and level five at 90, each 30 shorter, so each deeper
            // level leaves one more label row uncovered.
            structuredPanel.addView(this.structLevel1List, ScreenScale.absoluteParams(320, 460, 0, 0));

            this.structLevel2List = new FListViewColor(selfActivity);
            this.structLevel2List.setOnItemClickListener(this.structLevel2ItemListener);
            this.structLevel2List.adapter.highlightSelected = true;
            this.structLevel2List.setVisibility(View.INVISIBLE);
            structuredPanel.addView(this.structLevel2List, ScreenScale.absoluteParams(320, 460, 0, 0));

            this.structLevel3List = new FListViewColor(selfActivity);
            this.structLevel3List.setOnItemClickListener(this.structLevel3ItemListener);
            this.structLevel3List.adapter.highlightSelected = true;
            this.structLevel3List.setVisibility(View.INVISIBLE);
            structuredPanel.addView(this.structLevel3List, ScreenScale.absoluteParams(320, 430, 0, 30));

            this.structLevel4List = new FListViewColor(selfActivity);
            this.structLevel4List.setOnItemClickListener(this.structLevel4ItemListener);
            this.structLevel4List.adapter.highlightSelected = true;
            this.structLevel4List.setVisibility(View.INVISIBLE);
            structuredPanel.addView(this.structLevel4List, ScreenScale.absoluteParams(320, 400, 0, 60));


            // levelFiveList has no item click listener, so selecting a row there does not drill
            // any further.
            this.levelFiveList = new FListViewColor(selfActivity);
            this.levelFiveList.adapter.highlightSelected = true;
            this.levelFiveList.setVisibility(View.INVISIBLE);
            structuredPanel.addView(this.levelFiveList, ScreenScale.absoluteParams(320, 370, 0, 90));


            // All three panels share the same 320 by 460 area, and only buttonPanel starts
            // visible.
            addContentView(buttonPanel, ScreenScale.absoluteParams(320, 460, 0, 0));
            buttonPanel.setVisibility(View.VISIBLE);
            addContentView(metasPanel, ScreenScale.absoluteParams(320, 460, 0, 0));
            metasPanel.setVisibility(View.INVISIBLE);
            addContentView(structuredPanel, ScreenScale.absoluteParams(320, 460, 0, 0));
            structuredPanel.setVisibility(View.INVISIBLE);

            // buildRowLayouts must run before loadMetas, because it sets metaFieldFlags and
            // loadMetas reads those flags.
            buildRowLayouts();
            loadMetas();
        }
    }

    /**
     * Adds an "EXIBIR" submenu with two checkable items: id 1 "Normal" and id 2 "Estruturada".
     * "Normal" starts checked to match the view shown after onCreate. Returning true lets the menu
     * be displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu optionsMenu) {
        super.onCreateOptionsMenu(optionsMenu);


        SubMenu displayMenu;
        // The submenu gets a text title only when the vertical scale is exactly 1.0. Otherwise it
        // gets an empty title, a header title with the same text, and an icon drawn from that
        // text.
        if (ScreenScale.scaleYFloat == 1.0f){
            displayMenu = optionsMenu.addSubMenu("EXIBIR");
        }else{
            displayMenu = optionsMenu.addSubMenu("");
            displayMenu.setHeaderTitle("EXIBIR");
            displayMenu.setIcon(AppUtils.textToDrawable("EXIBIR"));
        }

        // Both items use group 1 and order 1. The ids 1 and 2 are what onOptionsItemSelected
        // tests.
        normalMenuItem = displayMenu.add(1, 1, 1, "Normal");
        structuredMenuItem = displayMenu.add(1, 2, 1, "Estruturada");
        // The items are checkable but not in an exclusive group, so onOptionsItemSelected sets
        // both check states itself.
        structuredMenuItem.setCheckable(true);
        normalMenuItem.setCheckable(true);
        normalMenuItem.setChecked(true);
        structuredMenuItem.setChecked(false);

        return true;
    }

    /**
     * Switches views by item id. Id 2 shows structuredPanel and fills structLevel1List with the
     * same goal rows that loadMetas builds. Id 1 restores the check marks and calls loadMetas. The
     * submenu item itself and any other id are ignored, and the method always returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Selecting the submenu only opens it, so it is skipped here.
        if (!item.hasSubMenu()) {
            if (item.getItemId() == 1 || item.getItemId() == 2) {
                // Within ids 1 and 2, anything other than 1 is the structured view.
                if (item.getItemId() != 1) {
                    normalMenuItem.setChecked(false);
                    structuredMenuItem.setChecked(true);
                    // List visibility inside structuredPanel is not reset here, so whichever level
                    // was last shown stays shown.
                    structuredPanel.setVisibility(View.VISIBLE);
                    buttonPanel.setVisibility(View.INVISIBLE);
                    metasPanel.setVisibility(View.INVISIBLE);

                    // Clearing first keeps repeated selections from duplicating rows in level one.
                    structLevel1List.sortItems.clear();

                    // This loop repeats loadMetas row for row, with the rows going to
                    // structLevel1List. A change to the row format must be made here, in loadMetas
                    // and in the structLevel1List specs in buildRowLayouts.
                    GoalTable goalTable = new GoalTable();
                    goalTable.openWhereOrdered("", "id");

                    MetaRepTable metaRepTable = new MetaRepTable();

                    while (goalTable.loadCurrent()) {

                        ColoredRow coloredRow = new ColoredRow();
                        coloredRow.tag = goalTable.idField.getValue();

                        coloredRow.items.add("Meta:");
                        coloredRow.items.add(goalTable.descriptionField.getValue());

                        // As in loadMetas, the match decides whether the goal is listed at all.
                        boolean metaRepFound = metaRepTable.findFirst("meta_id = " + goalTable.idField.getValue());
                        if (metaFieldFlags[9].equals("S")) {

                            coloredRow.items.add("Dt Apuração:");
                            coloredRow.items.add(metaRepTable.calcDate.getFormattedDate());

                        }

                        coloredRow.items.add("Dt Ini:");
                        coloredRow.items.add(goalTable.startDate.getFormattedDate());

                        coloredRow.items.add("Dt Fim:");
                        coloredRow.items.add(goalTable.endDate.getFormattedDate());

                        coloredRow.items.add("Meta");
                        coloredRow.items.add("Realizado");
                        coloredRow.items.add("%Atingido");

                        // Goals without a MetaRepTable row are left out of level one, just as they
                        // are left out of mainList.
                        if (metaRepFound) {
                            if (metaFieldFlags[0].equals("S") || metaFieldFlags[1].equals("S") || metaFieldFlags[2].equals("S")) {
                                coloredRow.items.add("Qtde");

                                if (metaFieldFlags[0].equals("S"))
                                    coloredRow.items.add(AppUtils.formatDouble(metaRepTable.quantity.getDouble(), "N2"));
                                if (metaFieldFlags[1].equals("S"))
                                    coloredRow.items.add(AppUtils.formatDouble(metaRepTable.quantityAchieved.getDouble(), "N2"));
                                if (metaFieldFlags[2].equals("S")) {
                                    if (metaRepTable.quantity.getDouble() != 0) {
                                        coloredRow.items.add(AppUtils.formatDouble((metaRepTable.quantityAchieved.getDouble() / metaRepTable.quantity.getDouble()) * 100, "N2") + "%");
                                    } else {
                                        coloredRow.items.add("0.00%");
                                    }
                                }
                            }
                            if (metaFieldFlags[3].equals("S") || metaFieldFlags[4].equals("S") || metaFieldFlags[5].equals("S")) {
                                coloredRow.items.add("Valor");

                                if (metaFieldFlags[3].equals("S"))
                                    coloredRow.items.add(AppUtils.formatDouble(metaRepTable.value.getDouble(), "N2"));
                                if (metaFieldFlags[4].equals("S"))
                                    coloredRow.items.add(AppUtils.formatDouble(metaRepTable.valueAchieved.getDouble(), "N2"));
                                if (metaFieldFlags[5].equals("S")) {
                                    if (metaRepTable.value.getDouble() != 0) {
                                        coloredRow.items.add(AppUtils.formatDouble((metaRepTable.valueAchieved.getDouble() / metaRepTable.value.getDouble()) * 100, "N2") + "%");
                                    } else {
                                        coloredRow.items.add("0.00%");
                                    }
                                }
                            }
                            if (metaFieldFlags[6].equals("S") || metaFieldFlags[7].equals("S") || metaFieldFlags[8].equals("S")) {
                                coloredRow.items.add("Positiv");

                                if (metaFieldFlags[6].equals("S"))
                                    coloredRow.items.add(AppUtils.formatNumber(metaRepTable.positivation.getDouble()));
                                if (metaFieldFlags[7].equals("S"))
                                    coloredRow.items.add(AppUtils.formatDouble(metaRepTable.positivationAchieved.getDouble(), "N2"));
                                if (metaFieldFlags[8].equals("S")) {
                                    if (metaRepTable.positivation.getDouble() != 0) {
                                        coloredRow.items.add(AppUtils.formatDouble((metaRepTable.positivationAchieved.getDouble() / metaRepTable.positivation.getDouble()) * 100, "N2") + "%");
                                    } else {
                                        coloredRow.items.add("0.00%");
                                    }
                                }
                            }

                            // Rows carry the goal id as their tag, the same as mainList rows.
                            structLevel1List.sortItems.add(coloredRow);
                        }

                        goalTable.moveNext();
                    }

                    goalTable.releaseCursor();

                    // Redraws level one with the rebuilt rows.
                    structLevel1List.adapter.notifyDataSetChanged();
                } else {
                    // The only remaining id here is 1. The check marks go back to "Normal", and
                    // loadMetas shows buttonPanel and reloads mainList from the tables.
                    normalMenuItem.setChecked(true);
                    structuredMenuItem.setChecked(false);
                    loadMetas();
                }

            }
        }

        // Returns true for every item, including ids it does not handle.
        return true;
    }
}
