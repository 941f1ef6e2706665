/*
 * Base for physical building elements, holding a material list, manufacture information and a
 * computed volume property. The volume is calculated through QtoUtils once setCalculators has run.
 * Custom serialization leaves out properties that shouldWriteProperty rejects and recreates any
 * missing ones on read, so the three properties are non-null again once deserialization finishes.
 * The visualization methods draw a polyline or dimension line for an outline that a subclass
 * supplies, and place a text label showing the volume at the element's footprint centroid.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.MaterialImpl;
import com.renlerex.sae.redox.ObjectProperty;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.MeasurementType;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;
import com.renlerex.saf.plugins.visualizationplugin.tasks.DimensionVisualizationTask;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IDoubleCalculator;
import com.renlerex.smc.api.model.Material;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

@ExtensionInterface
public class SElement extends SProduct
{
    private static final long serialVersionUID = -7748096875550016858L;

    /**
     * Shared volume calculator; the component must be an SEntity because of the cast.
     */
    private static final IDoubleCalculator volumeCalculator = new IDoubleCalculator()
    {
        @Override
        public double calculateValue(IComponent component)
        {
            return QtoUtils.getVolume((SEntity)component);
        }
    };

    /**
     * The raw SMaterial list; getMaterials and getAllMaterials wrap its entries as MaterialImpl.
     */
    private ObjectProperty<List<SMaterial>> material;

    private ObjectProperty manufactureInformation;

    private DoubleProperty volume;

    public SElement()
    {
        material = new ObjectProperty<>(this);
        manufactureInformation = new ObjectProperty<>(this);
        volume = new DoubleProperty(this);
        initQuantityTypes();
    }

    /**
     * The properties are null-checked and recreated before the calculator is attached, so this
     * method never dereferences a null volume.
     */
    @Override
    public void setCalculators()
    {
        super.setCalculators();

        if (manufactureInformation == null)
        {
            manufactureInformation = new ObjectProperty<>(this);
        }
        if (material == null)
        {
            material = new ObjectProperty<>(this);
        }
        if (volume == null)
        {
            volume = new DoubleProperty(this);
        }
        volume.setDoubleCalculator(volumeCalculator);
    }

    protected void visualizeDimension(String idFragment, Point[] croppedLayerOutline)
    {
        // Outlines shorter than two points, or whose first two points are null, draw nothing.
        if (croppedLayerOutline == null || croppedLayerOutline.length < 2 ||
            croppedLayerOutline[0] == null || croppedLayerOutline[1] == null)
        {
            return;
        }
        String dimensionKey = MeasurementType.DIMENSION.createKey(idFragment);
        // n points form n - 1 consecutive segments, stored as 2(n - 1) endpoints. For 4 points
        // that is 6 entries: 0-1, 1-2 and 2-3. Because i + 1 never reaches n, the modulo never
        // wraps back to point 0, so the outline is left open.
        Point[] pointPairs = new Point[(croppedLayerOutline.length - 1) * 2];
        if (croppedLayerOutline.length > 2)
        {
            int index = 0;
            for (int i = 0; i < croppedLayerOutline.length - 1; i++)
            {
                pointPairs[index++] = croppedLayerOutline[i];
                pointPairs[index++] = croppedLayerOutline[(i + 1) % croppedLayerOutline.length];
            }
            Color3f color = LineArrayEntity.DEFAULT_COLOR;
            LineArrayEntity line = new LineArrayEntity(pointPairs, color, 0.0f, 2.0f);
            line.setUserData(dimensionKey);
            VisualizationPlugin.getInstance().visualize(line);
        }
        else if (croppedLayerOutline.length == 2 &&
                 croppedLayerOutline[0].distanceSquared(croppedLayerOutline[1]) > 0.0)
        {
            DimensionVisualizationTask thicknessDimensionVisualization =
                new DimensionVisualizationTask(croppedLayerOutline[0], croppedLayerOutline[1],
                                               Proxies.get(this).getSceneModelProxy()
                                                      .getCamera());
            thicknessDimensionVisualization.setKey(dimensionKey);
            VisualizationPlugin.getInstance().visualize(thicknessDimensionVisualization);
        }
    }

    /**
     * Run from both the constructor and readObject, so a recreated or deserialized volume gets its
     * quantity type.
     */
    private void initQuantityTypes()
    {
        volume.setQuantityType(3);
    }

    private void writeObject(ObjectOutputStream oos)
        throws IOException
    {
        // The live references are saved so that properties which should not be written can be
        // nulled just for defaultWriteObject and then put back, leaving the in-memory element
        // unchanged after saving.
        ObjectProperty<List<SMaterial>> materialReference = material;
        ObjectProperty manufactureInformationReference = manufactureInformation;
        DoubleProperty volumeReference = volume;

        if (!shouldWriteProperty(material))
        {
            material = null;
        }
        if (!shouldWriteProperty(manufactureInformation))
        {
            manufactureInformation = null;
        }
        if (!shouldWriteProperty(volume))
        {
            volume = null;
        }
        oos.defaultWriteObject();

        material = materialReference;
        manufactureInformation = manufactureInformationReference;
        volume = volumeReference;
    }

    private void readObject(ObjectInputStream ois)
        throws IOException, ClassNotFoundException
    {
        // Fields are read through readFields so that a field absent from the stream, or stored as
        // null, comes back as null and is then replaced with a fresh property owned by this
        // element.
        ObjectInputStream.GetField fields = ois.readFields();

        material = (ObjectProperty<List<SMaterial>>)fields.get("material", null);
        if (material == null)
        {
            material = new ObjectProperty<List<SMaterial>>(this);
        }

        manufactureInformation = (ObjectProperty)fields.get("manufactureInformation", null);
        if (manufactureInformation == null)
        {
            manufactureInformation = new ObjectProperty<>(this);
        }

        volume = (DoubleProperty)fields.get("volume", volume);
        if (volume == null)
        {
            volume = new DoubleProperty(this);
        }
        initQuantityTypes();
    }

    @Override
    public boolean isVisualizableProperty(Property<?> property)
    {
        return super.isVisualizableProperty(property) || property == volume;
    }

    @Override
    public void visualizeProperties(Set<Property<?>> properties, String idFragment)
    {
        super.visualizeProperties(properties, idFragment);
        // The label is placed and sized from the minimum-area rectangle of the footprint and from
        // the 3D bounds.
        if (properties.contains(volume))
        {
            Point minBB = new Point();
            Point maxBB = new Point();
            SceneModelProxy.get(this).getBounds(this, minBB, maxBB);

            // Minimum-area 2D bounding box of the footprint; w and h are its side lengths and d is
            // the height of the bounds.
            Point[] p = GeomUtils.minimumAreaBoundingBox2d(Proxies.get(this)
                                                                  .getAreasAndFootprintsProxy()
                                                                  .getFootprint(this));
            Vector3d verticalVector = new Vector3d(0, 0, 1);
            Vector3d noGoodVector = new Vector3d();
            double w = GeomUtils2D.length(p[0], p[1]);
            double h = GeomUtils2D.length(p[1], p[2]);
            double d = maxBB.z - minBB.z;

            // The text direction follows the shorter of the rectangle's two sides, taken from p0
            // to p1 or from p1 to p2. A zero-length side falls back to the x axis so that
            // normalize has a nonzero vector.
            if (w < h)
            {
                noGoodVector.sub(p[0], p[1]);
            }
            else
            {
                noGoodVector.sub(p[1], p[2]);
            }
            if (noGoodVector.lengthSquared() == 0)
            {
                noGoodVector.set(1.0, 0.0, 0.0);
            }
            noGoodVector.normalize();
            // When the element's height d is smaller than both footprint sides, the edge direction
            // becomes the label's second orientation vector and the text direction becomes
            // vertical.
            if (d < w && d < h)
            {
                verticalVector.set(noGoodVector);
                noGoodVector.set(0.0, 0.0, 1.0);
            }

            Vector3d vectorInCameraDirection = new Vector3d();
            Java3dPlugin.getInstance().getCamera().getDirection(vectorInCameraDirection);

            // We don't want to create text reading in opposite direction.
            if (vectorInCameraDirection.dot(noGoodVector) > 0.0)
            {
                noGoodVector.negate();
            }
            Vector3d centroidPoint = new Vector3d();
            GeomUtils2D.polygonCentroid(p, centroidPoint);
            // The label sits at the footprint centroid, at half the element's height.
            centroidPoint.z = (maxBB.z + minBB.z) * 0.5;

            String key = MeasurementType.VOLUME.createKey(idFragment);
            // The label size scales with the footprint; for sides of 2 and 4 it is 0.6.
            float size = (float)(w + h) / 10.0f;
            String volumeString = UnitSettingProxy.get().getVolumeFormat().format(volume.getDoubleValue());
            TextEntity text = new TextEntity(volumeString, size, noGoodVector, verticalVector,
                                             centroidPoint);
            text.setUserData(key);
            VisualizationPlugin.getInstance().visualize(text);
        }
    }

    public final ObjectProperty<List<SMaterial>> getMaterialProperty()
    {
        return this.material;
    }

    public final ObjectProperty getManufactureInformationProperty()
    {
        return manufactureInformation;
    }

    public final DoubleProperty getVolumeProperty()
    {
        return volume;
    }

    @Override
    public List<Material> getMaterials()
    {
        List<SMaterial> value = getMaterialProperty().getValue();
        if (value != null && !value.isEmpty())
        {
            // Only materials that report isBasicMaterial are returned. A null or empty list gives
            // an immutable empty list, as in getAllMaterials.
            return value.stream().filter(SMaterial::isBasicMaterial).map(MaterialImpl::new).collect(
                Collectors.toList());
        }
        return Collections.emptyList();
    }

    @Override
    public List<Material> getAllMaterials()
    {
        List<SMaterial> value = getMaterialProperty().getValue();
        if (value != null && !value.isEmpty())
        {
            return value.stream().map(MaterialImpl::new).collect(Collectors.toList());
        }
        return Collections.emptyList();
    }
}
