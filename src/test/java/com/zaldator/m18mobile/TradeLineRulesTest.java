/*
 * Checks the local pricing arithmetic of the sales order, quotation and purchase order helpers
 * without any server. Lines get their quantity, tax rate and discount before the unit price,
 * because the amounts checked right after setting the price come from those fields. The module
 * setting passed with each call chooses the rounding places. Cases cover a line's amounts from a
 * tax-inclusive price, half-up rounding and number formats, and document totals with charges and
 * discounts. They also cover a new tax rate, a purchase deposit, and how a server price is applied
 * to a line depending on the price source.
 */
package com.zaldator.m18mobile;

import static org.junit.Assert.assertEquals;

import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18erptrdg.bean.ProductUnit;
import com.zaldator.m18erptrdg.bean.TranPrice;
import com.zaldator.m18erptrdg.bean.purchaseorder.PurchaseOrder;
import com.zaldator.m18erptrdg.bean.purchaseorder.PurchaseOrderCharge;
import com.zaldator.m18erptrdg.bean.purchaseorder.PurchaseOrderFooter;
import com.zaldator.m18erptrdg.bean.salesorder.SalesOrder;
import com.zaldator.m18erptrdg.bean.salesorder.SalesOrderCharge;
import com.zaldator.m18erptrdg.bean.salesorder.SalesOrderFooter;
import com.zaldator.m18erptrdg.bean.salesquotation.SalesQuotation;
import com.zaldator.m18erptrdg.bean.salesquotation.SalesQuotationFooter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the trade forms rest on: a line's amounts, the document totals, rounding and formats. */
@RunWith(RobolectricTestRunner.class)
public class TradeLineRulesTest {

    /**
     * Builds a setting with 2 quantity places and the given unit price and amount places, passed
     * as strings. A blank string falls back to the defaults checked in
     * amountsRoundHalfUpToTheModuleDecimals.
     */
    private static ModuleSetting setting(String upDeci, String amtDeci) {
        ModuleSetting setting = new ModuleSetting();
        setting.setQtyDecimalPlace("2");
        setting.setUpDecimalPlace(upDeci);
        setting.setAmtDecimalPlace(amtDeci);
        return setting;
    }

    /**
     * The unit price is set last, with 4 price places and 2 amount places, so the amounts it
     * yields use the quantity, tax and discount already on the line.
     */
    private static SalesOrderFooter soLine(double qty1, double up, double vatPer, double disc) {
        SalesOrderFooter line = new SalesOrderFooter();
        line.setProId(1);
        line.setQty1(qty1);
        line.setVatPer(vatPer);
        line.setDisc(disc);
        SalesOrderHelper.setUnitPrice(setting("4", "2"), line, up);
        return line;
    }

    @Test
    public void lineAmountComesFromQuantityTaxInclusivePriceAndDiscount() {
        // 2 x 110 less 10%: 198 with tax; the price before 10% tax is 100, so 180 before tax, 18 tax.
        SalesOrderFooter line = soLine(2, 110, 10, 10);
        // 110 / 1.10 = 100 before tax.
        assertEquals(100.0, line.getPreTaxUp(), 0);
        assertEquals(198.0, line.getAmt(), 0);
        assertEquals(180.0, line.getPreTaxAmt(), 0);
        // 18 is 198 less 180; the tolerance covers the subtraction in doubles.
        assertEquals(18.0, line.getTaxAmt(), 1e-9);

        // A new discount recomputes the line; a zero quantity gives no amounts.
        SalesOrderHelper.setDiscount(setting("4", "2"), line, 12.345);
        // The discount is kept at 2 places: 12.345 becomes 12.35.
        assertEquals(12.35, line.getDisc(), 0);
        assertEquals(192.83, line.getAmt(), 1e-9);          // 220 x 0.8765 = 192.83
        line.setQty1(0);
        // recalcFooterAmounts recomputes from the line's current fields after the direct set: 0 x
        // 110 gives 0.
        SalesOrderHelper.recalcFooterAmounts(setting("4", "2"), line);
        assertEquals(0.0, line.getAmt(), 0);

        // Quotation and purchase order lines follow the same rule.
        SalesQuotationFooter qu = new SalesQuotationFooter();
        qu.setQty1(2);
        qu.setVatPer(10);
        qu.setDisc(10);
        SalesQuotationHelper.setFooterUnitPrice(setting("4", "2"), qu, 110);
        // 2 x 110 x 0.9 = 198, the same as the sales order line.
        assertEquals(198.0, qu.getAmt(), 0);
        PurchaseOrderFooter po = new PurchaseOrderFooter();
        po.setQty1(2);
        po.setVatPer(10);
        po.setDisc(10);
        PurchaseOrderUtils.setUnitPriceAndRecalc(setting("4", "2"), po, 110);
        // 100 before tax each: 2 x 100 x 0.9 = 180.
        assertEquals(180.0, po.getPreTaxAmt(), 0);
    }

    @Test
    public void amountsRoundHalfUpToTheModuleDecimals() {
        // 3 x 10.125 = 30.375: 30.38 at two places, 30 at none; the unit price keeps its own places.
        assertEquals(30.38, soLine(3, 10.125, 0, 0).getAmt(), 0);
        SalesOrderFooter line = new SalesOrderFooter();
        line.setQty1(3);
        SalesOrderHelper.setUnitPrice(setting("2", "0"), line, 10.125);
        // At 2 price places 10.125 becomes 10.13, while the amount at 0 places is 30.
        assertEquals(10.13, line.getUp(), 0);
        assertEquals(30.0, line.getAmt(), 0);
        // Without a setting (or with a blank one) amounts keep 2 places and unit prices 4.
        assertEquals(2.68, NumberRounding.roundAmount(null, 2.675), 0);
        // Blank places fall back to 4 for a unit price: 1.23456 becomes 1.2346.
        assertEquals(1.2346, NumberRounding.roundUnitPrice(setting("", ""), 1.23456), 0);
        // The third argument turns on thousands grouping, and the places pad with zeros: 1234.5
        // becomes 1,234.50.
        assertEquals("1,234.50", NumberRounding.formatNumber(1234.5, 2, true));
        assertEquals("1234.5", NumberRounding.formatNumber(1234.5, 1, false));
        // Quantities follow the setting's quantity places, 2 here, whatever the price and amount
        // places are.
        assertEquals("1234.30", NumberRounding.formatQty(setting("4", "2"), 1234.3, false));
    }

    @Test
    public void totalsAddLinesAndChargesLessDiscounts() {
        SalesOrder order = new SalesOrder();
        // Line amounts are 198 and 55 with tax, and 180 and 50 before tax.
        order.setOrderFooter(new ArrayList<>(Arrays.asList(soLine(2, 110, 10, 10), soLine(1, 55, 10, 0))));
        order.setOrderCharge(new ArrayList<>());
        SalesOrderCharge freight = new SalesOrderCharge();
        freight.setC_d("charge");
        freight.setAmt(30);
        freight.setPreTaxAmt(27.27);
        SalesOrderCharge rebate = new SalesOrderCharge();
        // A charge typed Discount is subtracted in the totals, while one typed charge is added.
        rebate.setC_d("Discount");
        rebate.setAmt(20);
        rebate.setPreTaxAmt(18.18);
        order.getOrderCharge().add(freight);
        order.getOrderCharge().add(rebate);
        SalesOrderHelper.recalcOrderTotals(order);
        assertEquals(198 + 55 + 30 - 20, order.getOrderMain().getAmount(), 1e-9);
        assertEquals(180 + 50 + 27.27 - 18.18, order.getOrderMain().getPreTaxAmount(), 1e-9);

        // A new tax rate goes to the header and every line; prices stay, amounts before tax move.
        SalesOrderHelper.setVatRate(setting("4", "2"), order, 25);
        assertEquals(25.0, order.getOrderMain().getVatPer(), 0);
        assertEquals(88.0, order.getOrderFooter().get(0).getPreTaxUp(), 0);
        assertEquals(158.4, order.getOrderFooter().get(0).getPreTaxAmt(), 1e-9);

        // The purchase order adds the same way and takes its deposit as a percentage of the total.
        PurchaseOrder po = new PurchaseOrder();
        PurchaseOrderFooter poLine = new PurchaseOrderFooter();
        poLine.setQty1(5);
        // With no tax or discount set, the line is 5 x 100 = 500.
        PurchaseOrderUtils.setUnitPriceAndRecalc(setting("4", "2"), poLine, 100);
        po.getOrderFooter().add(poLine);
        PurchaseOrderCharge charge = new PurchaseOrderCharge();
        charge.setC_d("charge");
        charge.setAmt(100);
        po.getOrderCharge().add(charge);
        // The deposit rate sits in the remark map under mainpo.depoRate; applyDeposit writes
        // mainpo.deposit to the same map.
        po.getOrderRemark().put("mainpo.depoRate", 20);
        PurchaseOrderUtils.recalcOrderTotals(po);
        // Totals are recalculated first because the deposit is taken from the order amount: 20% of
        // 500 + 100 = 120.
        PurchaseOrderUtils.applyDeposit(new ArrayList<>(), po);
        assertEquals(600.0, po.getOrderMain().getAmount(), 0);
        // The remark map holds Objects, so the deposit is cast to double.
        assertEquals(120.0, (double) po.getOrderRemark().get("mainpo.deposit"), 0);
    }

    @Test
    public void aServerPriceFillsOnlyItsOwnProductsLine() {
        SalesOrderFooter line = soLine(1, 10, 0, 0);
        ProductUnit box = new ProductUnit();
        box.setUnitId(2);
        box.setUnitCode("BOX");
        line.setProUnit(new ArrayList<>(Arrays.asList(box)));
        TranPrice price = new TranPrice();
        price.setProId(1);
        price.setQty(3);
        price.setQty1(3);
        price.setUnitId(2);
        price.setUnit1Id(2);
        price.setUp(60);
        price.setPreTaxUp(60);
        price.setDisc(5);
        price.setAmt(171);
        price.setPreTaxAmt(171);
        Map<String, Object> row = new HashMap<>();
        row.put("usrhSpcRemarks", "fragile");
        price.setKeyValue(row);
        TranPrice other = new TranPrice();
        other.setProId(2);
        other.setUp(99);
        // A price for product 2 leaves this product-1 line at its price of 10.
        SalesOrderHelper.applyPrice(setting("4", "2"), line, other, "UPLIST", "UPLIST");
        assertEquals(10.0, line.getUp(), 0);
        // The code BOX can only come from the line's own unit list, matched by the price's unit id
        // 2; the amount and keyValue columns come from the price.
        SalesOrderHelper.applyPrice(setting("4", "2"), line, price, "UPLIST", "PRO");
        assertEquals("BOX", line.getUnitCode());
        assertEquals(171.0, line.getAmt(), 0);
        assertEquals("fragile", line.getKeyValue().get("usrhSpcRemarks"));
        // With the product as price source the line keeps its own price and recomputes: 3 x 60 x 0.95.
        line.setUp(60);
        line.setPreTaxUp(60);
        // With PRO as both sources, the line's own 60 is kept and recomputed, which again gives
        // 171.
        SalesOrderHelper.applyPrice(setting("4", "2"), line, price, "PRO", "PRO");
        assertEquals(171.0, line.getAmt(), 0);
        // Cartons round up.
        line.setQty(25);
        line.setPerCtn(12);
        // 25 pieces at 12 a carton is about 2.08 cartons, rounded up to 3.
        SalesOrderHelper.calcCtn(line);
        assertEquals(3, line.getCtn());
    }

    /**
     * Product 1 at qty 1 and 10% tax, with an empty keyValue map and no unit price set. A line it
     * is applied to therefore keeps its own 110.
     */
    private static TranPrice priceAtTenPercentTax() {
        TranPrice price = new TranPrice();
        price.setProId(1);
        price.setQty1(1);
        price.setVatPer(10);
        price.setKeyValue(new HashMap<>());
        return price;
    }

    @Test
    public void aQuotationLineKeepingItsOwnPriceTakesThePricesTaxIntoItsPriceBeforeTax() {
        // With the product as price source, the line's 110 at the price's 10% tax is 100 before tax and 10 tax.
        SalesQuotationFooter line = new SalesQuotationFooter();
        line.setProId(1);
        line.setProUnit(new ArrayList<>());
        // 110 is set before the price is applied, while the line still has no tax rate of its own.
        SalesQuotationHelper.setFooterUnitPrice(setting("4", "2"), line, 110);
        TranPrice price = priceAtTenPercentTax();
        SalesQuotationHelper.applyPrice(setting("4", "2"), line, price, "PRO", "PRO");
        // The price's 10% is taken in: 110 / 1.1 = 100 at qty 1.
        assertEquals(100.0, line.getPreTaxUp(), 0);
        assertEquals(100.0, line.getPreTaxAmt(), 0);
        assertEquals(10.0, line.getTaxAmt(), 1e-9);
    }

    @Test
    public void aPurchaseOrderLineKeepingItsOwnPriceTakesThePricesTaxIntoItsPriceBeforeTax() {
        // With an empty price source, the line's 110 at the price's 10% tax is 100 before tax and 10 tax.
        PurchaseOrderFooter line = new PurchaseOrderFooter();
        line.setProId(1);
        line.setProUnit(new ArrayList<>());
        PurchaseOrderUtils.setUnitPriceAndRecalc(setting("4", "2"), line, 110);
        TranPrice price = priceAtTenPercentTax();
        // Empty sources make the purchase order line keep its own price, as PRO does for the
        // quotation.
        PurchaseOrderUtils.applyPrice(setting("4", "2"), line, price, "", "");
        assertEquals(100.0, line.getPreTaxUp(), 0);
        assertEquals(100.0, line.getPreTaxAmt(), 0);
        assertEquals(10.0, line.getTaxAmt(), 1e-9);
    }
}
