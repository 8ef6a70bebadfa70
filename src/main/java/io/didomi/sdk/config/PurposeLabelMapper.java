package io.didomi.sdk.config;

import io.didomi.sdk.Purpose;

import java.util.ArrayList;
import java.util.List;

public class PurposeLabelMapper {

    /** Initialize the purpose maps used to map from labels to IDs and vice versa */
    private void initPurposeMaps(MasterConfig masterConfig) {
        // The maps are static and filled only once. Only the first master config with at least one
        // purpose is used, and later ones are ignored. Duplicate IAB IDs keep the last purpose.
        if (!MasterConfig.idToName.isEmpty()) {
            return;
        }

        for (Purpose p : masterConfig.getPurposes()) {
            MasterConfig.idToName.put(p.getIabId(), p.getId());
            MasterConfig.nameToId.put(p.getId(), p.getIabId());
        }
    }

    /** Transform a list of purpose IDs into their labels */
    public List<String> mapPurposeNames(MasterConfig masterConfig, List<String> purposeIds) {

        initPurposeMaps(masterConfig);
        List<String> purposeLabels = new ArrayList<>();
        // purposeIds must be non-null, and the output keeps the input order.
        for (String id : purposeIds) {
            if (MasterConfig.idToName.containsKey(id)) {
                purposeLabels.add(MasterConfig.idToName.get(id));
            }
        }
        return purposeLabels;
    }
}
