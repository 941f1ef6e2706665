package com.renlerex.smc.api.model;

import java.util.List;

/**
 * Represents the grid object in the model.
 * U and V grid axes are used to define the so called A1 plane.
 * U, V and W grid axes can be used to define a so called A3 coordinate system.
 */
public interface Grid extends Component {

    /**
     * @return The axes in U direction.
     */
    List<GridAxis> getUAxes();

    /**
     * @return The axes in V direction.
     */
    List<GridAxis> getVAxes();

    /**
     * @return The axes in W direction.
     */
    List<GridAxis> getWAxes();

}
