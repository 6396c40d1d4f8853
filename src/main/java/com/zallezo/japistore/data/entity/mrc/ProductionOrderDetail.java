/*
 * Holds two lists read from JSON: ProductionInput records under the inputs key and
 * ProductionOutput records under outputs. The getters return the stored lists themselves, and
 * either list is null if its key is absent.
 */
package com.zallezo.japistore.data.entity.mrc;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductionOrderDetail implements Serializable {
    @SerializedName("inputs")
    private List<ProductionInput> inputs;

    @SerializedName("outputs")
    private List<ProductionOutput> outputs;

    public List<ProductionInput> getInputs() {
        return inputs;
    }

    public List<ProductionOutput> getOutputs() {
        return outputs;
    }

    public void setInputs(List<ProductionInput> inputs) {
        this.inputs = inputs;
    }

    public void setOutputs(List<ProductionOutput> outputs) {
        this.outputs = outputs;
    }
}
