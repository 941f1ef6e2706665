/*
 * Group entity that names itself by its label and falls back to its type string when the label is
 * null or empty, both in the display name and in getGroupName.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SGroup
    extends SEntity
{
	private static final long serialVersionUID = -200083147369666204L;

	public SGroup()
	{
		super();
	}

	@Override
	public String createDisplayName(boolean persistentObject)
	{
		/** ${ExtensionName} : ${Label}, or the type when there is no label */
		String displayName = super.createDisplayName(persistentObject);
		String label = getLabel();
		if (label != null && label.length() > 0) {
			displayName = displayName + " : " + label;
		} else {
			String IFCEntity = this.getType(false);
			if (IFCEntity != null && IFCEntity.length() > 0) {
				displayName = displayName + " : " + IFCEntity;
			}
		}
		return displayName;
	}

    public String getGroupName()
    {
        // Deleted groups report a marker plus toString() instead of a name; for live groups the
        // type fallback below may itself be null.
        if (this.isDeleted())
            return "Deleted! :" + this.toString();

        String name = this.getLabel();

        if (name == null || name.length() == 0)
            name = this.getType(false);

        return name;
    }
}
