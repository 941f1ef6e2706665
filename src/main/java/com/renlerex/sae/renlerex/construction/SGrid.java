/*
 * Grid product holding three optional lists of axes, u, v and w, plus a hidden flag. The lowercase
 * accessors hand out the stored lists themselves, while the Grid interface getters return
 * read-only copies and treat a missing list as empty. getAllAxes gathers all three into a list the
 * caller passes in.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.smc.api.model.Grid;
import com.renlerex.smc.api.model.GridAxis;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.List;

@ExtensionInterface
public class SGrid
    extends SProduct
    implements Grid
{
	private static final long serialVersionUID = 3258410651167567928L;
	
	/**
	 * A null list means the grid has no axes in that direction; the interface getters and
	 * getAllAxes check for it.
	 */
	private ArrayList<SGridAxis> uAxes;
	private ArrayList<SGridAxis> vAxes;
	private ArrayList<SGridAxis> wAxes;
	
    private boolean isHidden;

	public SGrid()
	{
		this.uAxes = null;
		this.vAxes = null;
		this.wAxes = null;
		this.isHidden = false;
	}

	public ArrayList<SGridAxis> getwAxes()
	{
		return this.wAxes;
	}

	public void setwAxes(
							ArrayList<SGridAxis> wAxes)
	{
		this.wAxes = wAxes;
	}

	public ArrayList<SGridAxis> getuAxes()
	{
		return this.uAxes;
	}

	public void setuAxes(
							ArrayList<SGridAxis> uAxes)
	{
		this.uAxes = uAxes;
	}

	public ArrayList<SGridAxis> getvAxes()
	{
		return this.vAxes;
	}

	public void setvAxes(
							ArrayList<SGridAxis> vAxes)
	{
		this.vAxes = vAxes;
	}
	
	@Override
		public List<GridAxis> getUAxes()
		{
			// List.copyOf takes a snapshot, so later edits to uAxes do not show in the returned
			// list.
			return this.uAxes != null ? List.copyOf(this.uAxes) : List.of();
		}

		@Override
		public List<GridAxis> getVAxes()
		{
			return this.vAxes != null ? List.copyOf(this.vAxes) : List.of();
		}

		@Override
		public List<GridAxis> getWAxes()
		{
			return this.wAxes != null ? List.copyOf(this.wAxes) : List.of();
		}

		public boolean isVisible()
		{
			return !this.isHidden;
		}

		public boolean setVisible(boolean visible)
		{
			// The flag equals the argument only when the state must change: a hidden grid given
			// visible=true becomes shown and returns true, and a repeat call returns false.
			if(this.isHidden == visible)
			{
				this.isHidden = !visible;
				return true;
			}
			
			return false;
		}

		/**
		 * Appends the u, then v, then w axes without clearing allAxes first, so entries the caller
		 * already had stay in front.
		 */
		public void getAllAxes(ArrayList<SGridAxis> allAxes)
		{
			if(this.getuAxes() != null)
				allAxes.addAll(this.getuAxes());

			if(this.getvAxes() != null)
				allAxes.addAll(this.getvAxes());

			if(this.getwAxes() != null)
				allAxes.addAll(this.getwAxes());
		}
}
