/*
 * Prices one sale item for the current order's client and carries the per-item values that
 * OrderItemEntity stores. isApplicable records the client's own price, or -1 when there is none.
 * getCost and getMaxCost then read that field, so they depend on isApplicable having run first.
 * isApplicableTo reads the ICMS-ST percentage and prices composite products from their components.
 * isAllowed turns that percentage into the item's ST value. Each hook sets handled[0] when it
 * decides the result itself.
 */
package ixreRen.santaClaraSFA.EspSFA.orders;

import ixreRen.santaClaraSFA.EspSFA.data.tables.CustomerPriceTable;
import ixreRen.santaClaraSFA.EspSFA.data.tables.PedidoItemCursor;

import dranoNia.FullSFA.EspSFA.data.FilterCriteria;

import dranoNia.FullSFA.GerSFA.AppDatabase;
import dranoNia.FullSFA.GerSFA.AppUtils;

import dranoNia.FullSFA.data.AppConfig;
import dranoNia.FullSFA.data.PriceTable;
import dranoNia.FullSFA.data.SaleItem;

public final class OrderItemRecord extends FilterCriteria implements Cloneable {
    public double price;
    public String icmsStFlag;
    public String minimumExcess;
    public String minValueCategoryId;
    public String withPassword;
    public String cultureIdField;
    public String hierarchy;
    public double icmsStPercent;

    public OrderItemRecord() {
        this.cultureIdField = "";
        this.hierarchy = "";
        // The hierarchy is copied from AppSetup.categoryHierarchy when the record is created, not
        // read again later.
        this.hierarchy = AppSetup.categoryHierarchy;
    }

    @Override
    public final boolean isApplicable(SaleItem item, boolean[] handled) {
        CustomerPriceTable clientPrices = new CustomerPriceTable();
        // Searches client prices by the current order's client and this product. A match sets
        // handled[0] and also makes the client price the item's base price.
        if (clientPrices.findFirst("clie_id = \'" + escapeLiteral(AppConfig.currentOrder.clientId.getValue()) + "\' and " + "prod_id" + " = \'" + escapeLiteral(item.productId) + "\'")) {
            handled[0] = true;
            this.price = clientPrices.price.getDouble();
            item.basePrice = this.price;
        }
        else {
            // -1 marks that the client has no own price for this product
            this.price = -1;
        }

        return true;
    }

    @Override
    public final boolean isApplicableTo(SaleItem item, boolean[] handled, String priceListId) {
        // The percentage may be stored as text with a decimal comma. ifnull maps a missing value
        // to '0', and replace turns 12,5 into 12.5 before the cast. A missing price row returns
        // null, which the next line turns into 0.
        Double icmsSt = AppDatabase.queryDouble("select cast(replace(ifnull(perc_icmsst, \'0\'), \',\',\'.\') as numeric(15,4)) perc_icmsst from apl_precos where lispre_id = \'" + escapeLiteral(priceListId) + "\' and " + "prod_id" + " = \'" + escapeLiteral(item.productId) + "\'");
        double icmsStValue = (icmsSt == null) ? 0 : icmsSt.doubleValue();
        this.icmsStPercent = icmsStValue;
        PedidoItemCursor components = new PedidoItemCursor();
        components.openWhereMoveFirst("prod_id = \'" + escapeLiteral(item.productId) + "\'");
        // The flag starts as N and becomes S only after every component has been priced.
        this.icmsStFlag = "N";
        // A composite product is priced as the sum of its components
        if (components.found) {
            handled[0] = true;
            PriceTable priceTable = new PriceTable();
            double total = 0;
            // Each component takes the client's own price first and otherwise the given price
            // list, times its quantity. For example, components 2 × 10.0 and 1 × 5.5 give 25.5.
            while(true) {
                if(!components.found) {
                    break;
                }

                CustomerPriceTable clientPrices = new CustomerPriceTable();
                if (clientPrices.findFirst("clie_id = \'" + escapeLiteral(AppConfig.currentOrder.clientId.getValue()) + "\' and " + "prod_id" + " = \'" + escapeLiteral(components.prodiId.readColumn()) + "\'")) {
                    total = components.qtde.readDouble() * clientPrices.price.getDouble() + total;
                }
                else if (priceTable.findFirst("lispre_id = \'" + escapeLiteral(priceListId) + "\' and " + "prod_id" + " = \'" + escapeLiteral(components.prodiId.readColumn()) + "\'")) {
                    total = components.qtde.readDouble() * priceTable.price.getDouble() + total;
                }
                else {
                    // A single unpriced component aborts the whole item: the unit price is zeroed,
                    // the cursor is released and false is returned, while handled[0] stays true.
                    item.unitPrice = 0;
                    components.releaseCursor();
                    return false;
                }

                components.moveNext();
            }

            components.releaseCursor();
            item.unitPrice = total;
            this.icmsStFlag = "S";
        }

        // Simple products, with no components found, also pass through here and get true.
        components.releaseCursor();
        return true;
    }

    @Override
    public final double getCost(SaleItem item, boolean[] handled) {
        double price;
        // A price of -1 means there is no client price, so the cost is 0 and handled[0] is left
        // untouched. Otherwise the client's minimum price is used, or the stored price if the row
        // is no longer found.
        if (this.price != -1) {
            handled[0] = true;
            CustomerPriceTable clientPrices = new CustomerPriceTable();
            if (clientPrices.findFirst("clie_id = \'" + escapeLiteral(AppConfig.currentOrder.clientId.getValue()) + "\' and " + "prod_id" + " = \'" + escapeLiteral(item.productId) + "\'")) {
                price = clientPrices.minPrice.getDouble();
            }
            else {
                price = this.price;
            }
        }
        else {
            price = 0;
        }

        return price;
    }

    @Override
    public final double getMaxCost(SaleItem item, boolean[] handled) {
        // 99999999 is the ceiling returned when the client has no own price for the product.
        double maxCost = 99999999;
        if (this.price != -1) {
            handled[0] = true;
            CustomerPriceTable clientPrices = new CustomerPriceTable();
            if (clientPrices.findFirst("clie_id = \'" + escapeLiteral(AppConfig.currentOrder.clientId.getValue()) + "\' and " + "prod_id" + " = \'" + escapeLiteral(item.productId) + "\'")) {
                maxCost = clientPrices.maxPrice.getDouble();
            }
            else {
                maxCost = this.price;
            }
        }

        return maxCost;
    }

    @Override
    public final boolean isAllowed(SaleItem item, boolean[] handled) {
        handled[0] = true;
        // For example, quantity 10, finalPrice 20.0 and 5 percent give 10 × 20.0 × 0.05 = 10.0. A
        // negative result is clamped to 0 before rounding.
        item.stValue = item.quantity * item.finalPrice * (this.icmsStPercent / 100);
        if (item.stValue < 0) {
            item.stValue = 0;
        }

        // Rounded to two decimals
        item.stValue = AppUtils.parseDouble(AppUtils.formatDouble(item.stValue, "N2"));
        return true;
    }

    private static String escapeLiteral(Object value) {
        return String.valueOf(value).replace("'", "''");
    }
}
