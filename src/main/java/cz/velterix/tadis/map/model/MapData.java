/*
 * Groups a list of map attacks with one map settings object, so both can be passed or serialized
 * together as a single mutable bean.
 */
package cz.velterix.tadis.map.model;

import java.util.List;

public class MapData {
    private List<MapAttack> mapAttacks;
    private MapSettings mapSettings;

    public MapData() {
    }

    /**
     * Stores the given list reference as is, so later changes to the caller's list show through
     * this object.
     */
    public MapData(List<MapAttack> mapAttacks, MapSettings mapSettings) {
        this.mapAttacks = mapAttacks;
        this.mapSettings = mapSettings;
    }

    public List<MapAttack> getMapAttacks() {
        return mapAttacks;
    }

    public void setMapAttacks(List<MapAttack> mapAttacks) {
        this.mapAttacks = mapAttacks;
    }

    public MapSettings getMapSettings() {
        return mapSettings;
    }

    public void setMapSettings(MapSettings mapSettings) {
        this.mapSettings = mapSettings;
    }
}
