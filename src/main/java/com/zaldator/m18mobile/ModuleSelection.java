/*
 * Holds a module node, a list of clients and a list of per-BE module settings, and derives id
 * lists, a comma-joined client label and decimal-place counts from them. Decimal places are found
 * by BE id through findModuleSetting, which falls back to fixed defaults when no setting matches.
 * Both lists can stay null until they are set or added to, and each getter handles null in its own
 * way.
 */
package com.zaldator.m18mobile;

import androidx.annotation.NonNull;

import com.zaldator.m18base.model.ModuleNode;
import com.zaldator.m18base.model.erp.ModuleSetting;
import com.zaldator.m18erpcore.model.client.Client;

import java.util.ArrayList;
import java.util.List;

public class ModuleSelection extends ModuleConfig {

    /**
     * Starts as CUSTOMER until setModuleNode changes it.
     */
    public ModuleNode moduleNode = ModuleNode.CUSTOMER;
    public List<Client> clients;
    public List<ModuleSetting> moduleSettings;

    public void setClients(List<Client> clients) {
        this.clients = clients;
    }

    public void setModuleSettings(List<ModuleSetting> moduleSettings) {
        this.moduleSettings = moduleSettings;
    }

    public void setModuleNode(ModuleNode moduleNode) {
        this.moduleNode = moduleNode;
    }

    public ModuleNode getModuleNode() {
        return moduleNode;
    }

    /**
     * Creates the list on first use; duplicates are kept, and a list passed earlier to setClients
     * is appended to in place.
     */
    public void addClients(@NonNull List<Client> clients) {
        if (this.clients == null) {
            this.clients = new ArrayList<>();
        }

        this.clients.addAll(clients);
    }

    /**
     * Returns an empty list, never null, when no settings are set; there is one entry per setting,
     * in order, duplicates included.
     */
    @NonNull
    public List<Long> getBeIds() {
        List<Long> beIds = new ArrayList<>();
        if (moduleSettings != null) {
            for (ModuleSetting setting : moduleSettings) {
                beIds.add(setting.getBeId());
            }
        }
        return beIds;
    }

    /**
     * Unlike getBeIds, this returns null when clients was never set, and an empty list when the
     * client list is empty.
     */
    public List<Long> getClientIds() {
        if (clients != null) {
            List<Long> clientIds = new ArrayList<>();
            for (Client client : clients) {
                clientIds.add(client.getId());
            }
            return clientIds;
        }
        return null;
    }

    public List<Client> getClients() {
        return clients;
    }

    public String getClientsText() {
        if (clients != null) {
            StringBuilder builder = new StringBuilder();
            for (Client client : clients) {
                // The check reads the text built so far, so each entry after the first gets a
                // leading comma, as in "A,B", unless everything before it formatted to an empty
                // string.
                if (!builder.toString().isEmpty()) {
                    builder.append(",");
                }
                builder.append(DescFormat.format(client.getDesc(), client.getCode()));
            }
            return builder.toString();
        }
        return "";
    }

    /**
     * Linear scan that returns the first setting whose BE id matches, or null when none does or
     * the settings are null.
     */
    public ModuleSetting findModuleSetting(long beId) {
        if (moduleSettings != null) {
            for (ModuleSetting ms : moduleSettings) {
                if (ms.getBeId() == beId) {
                    return ms;
                }
            }
        }
        return null;
    }

    /**
     * 获取数量小数位数
     * @param beId BE ID
     * @return 数量小数位数
     */
    public int getQtyDecimalPlace(long beId) {
        // Falls back to 2 places when no setting exists for beId.
        return getQtyDecimalPlaceOrDefault(beId, 2);
    }

    /**
     * 获取数量小数位数，找不到设置时返回默认值
     * @param beId BE ID
     * @param defaultPlace 默认的数量小数位数
     * @return 数量小数位数
     */
    public int getQtyDecimalPlaceOrDefault(long beId, int defaultPlace) {
        ModuleSetting setting = findModuleSetting(beId);
        // The stored value is text, so a matched setting with a non-numeric value throws
        // NumberFormatException here instead of using the default.
        return setting != null ? Integer.parseInt(setting.getQtyDecimalPlace()) : defaultPlace;
    }

    /**
     * 获取金额小数位数
     * @param beId BE ID
     * @return 金额小数位数
     */
    public int getAmtDecimalPlace(long beId) {
        ModuleSetting setting = findModuleSetting(beId);
        // Falls back to 2 places when nothing matches, and parses the text the same way as the
        // quantity does.
        return setting != null ? Integer.parseInt(setting.getAmtDecimalPlace()) : 2;
    }

    /**
     * 获取单价小数位数
     * @param beId BE ID
     * @return 单价的小数位数
     */
    public int getUpDecimalPlace(long beId) {
        ModuleSetting setting = findModuleSetting(beId);
        // Unit price falls back to 4 places, more than quantity and amount.
        return setting != null ? Integer.parseInt(setting.getUpDecimalPlace()) : 4;
    }
}
