package com.zaldator.m18mobile;

import android.os.Bundle;

import com.zaldator.m18erptrdg.bean.stocktake.ProBarCode;
import com.zaldator.m18erptrdg.bean.stocktake.StockTakeFooter;

import java.util.List;

/**
 * The stock take's lines. A scanned barcode, looked up in the location's barcode list, counts up
 * the line of its product, unit and lot, or adds that line; the finalised count and the
 * adjustment (finalised less scanned) are kept in step, with their base-unit quantities.
 */
public class STFooterPresenter implements BasePresenter {

    private final STFooterContract view;

    public STFooterPresenter(STFooterContract view) {
        this.view = view;
    }

    @Override
    public void init(Bundle bundle) {
    }

    public StockTakeViewModel getModel() {
        return view.getConfig(StockTakeViewModel.class);
    }

    public List<StockTakeFooter> getFooterList() {
        return getModel().getFooterList();
    }

    public void searchBarCode(String barCode) {
        ProBarCode proBarCode = getModel().getBarCodeMap().get(barCode);
        if (proBarCode == null) {
            view.onBarCodeResult(false);
            return;
        }
        StockTakeFooter line = findLine(proBarCode);
        if (line == null) {
            line = newLine(proBarCode);
            getFooterList().add(line);
        }
        line.setQtyScan(line.getQtyScan() + proBarCode.getBarCodeQty());
        updateFinalizedQty(line, line.getQtyScan() + line.getAdjustQty());
        view.onBarCodeResult(true);
    }

    private StockTakeFooter findLine(ProBarCode proBarCode) {
        for (StockTakeFooter line : getFooterList()) {
            if (counts(line, proBarCode)) {
                return line;
            }
        }
        return null;
    }

    /** Whether the line counts the barcode's product in its unit and lot. */
    static boolean counts(StockTakeFooter line, ProBarCode proBarCode) {
        return line.getProId() == proBarCode.getId() && line.getUnitCount() == proBarCode.getBarCodeUnitId()
                && line.getLotNoId() == proBarCode.getLotNoId();
    }

    /** The barcode's product, counted unit (with its ratio to the basic unit) and lot on the line. */
    static void applyBarCode(StockTakeFooter line, ProBarCode proBarCode) {
        line.setProId(proBarCode.getId());
        line.setProCode(proBarCode.getCode());
        line.setUnitCount(proBarCode.getBarCodeUnitId());
        line.setUnitCountCode(proBarCode.getBarCodeUnitCode());
        line.setUnitId(proBarCode.getBasicUnitId());
        line.setUnitCode(proBarCode.getBasicUnitCode());
        line.setRatioN(proBarCode.getRatioN());
        line.setRatioD(proBarCode.getRatioD());
        line.setLotNoId(proBarCode.getLotNoId());
        line.setLotno(proBarCode.getLotNo());
        line.setLotnoLot(proBarCode.getLotnoLot());
    }

    private StockTakeFooter newLine(ProBarCode proBarCode) {
        StockTakeFooter line = new StockTakeFooter();
        applyBarCode(line, proBarCode);
        line.setBDesc(proBarCode.getBDesc());
        line.setLocId(getModel().getLocId());
        if (getModel().getLocation() != null) {
            line.setLocCode(getModel().getLocation().getStCode());
            line.setLocDesc(getModel().getLocation().getStDesc());
        }
        return line;
    }

    /** The finalised count; the adjustment follows as finalised less scanned. */
    public void updateFinalizedQty(StockTakeFooter line, double qty) {
        line.setQtyCount(qty);
        line.setAdjustQty(qty - line.getQtyScan());
        updateBasicQty(line);
    }

    /** The adjustment; the finalised count follows as scanned plus adjustment. */
    public void updateAdjustedQty(StockTakeFooter line, double qty) {
        line.setAdjustQty(qty);
        line.setQtyCount(line.getQtyScan() + qty);
        updateBasicQty(line);
    }

    private void updateBasicQty(StockTakeFooter line) {
        double ratio = (double) line.getRatioN() / line.getRatioD();
        line.setQtyScanBasic(line.getQtyScan() * ratio);
        line.setQtyCountBasic(line.getQtyCount() * ratio);
        line.setAdjustQtyBasic(line.getAdjustQty() * ratio);
        getModel().setChanged(true);
    }

    public void removeFooter(StockTakeFooter line) {
        getFooterList().remove(line);
        getModel().setChanged(true);
        view.refreshData();
    }

    public int getQtyDecimals() {
        return NumberRounding.getQtyDecimal(getModel().getModuleSetting());
    }

    public String formatQty(double qty) {
        return NumberRounding.formatQty(getModel().getModuleSetting(), qty, false);
    }
}
