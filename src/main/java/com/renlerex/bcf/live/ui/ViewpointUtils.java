/*
 * Compares the viewpoints of two versions of a topic by GUID and pushes the resulting changes onto
 * the Renlerex slide linked to the topic. diff yields only REMOVED and NEW entries; MODIFIED and
 * SELECTED_COMPONENTS_CHANGED reach forwardToSlide only through the varargs
 * forwardChangesToRenlerex. forwardToSlide applies each entry to the slide and keeps BLCCache in
 * step for added and removed viewpoints. After the loop it fires a single DATA_CHANGED event if
 * anything changed.
 */
package com.renlerex.bcf.live.ui;

import com.renlerex.bcf.live.BLCCache;
import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.live.datamodel.data.Viewpoint;
import com.renlerex.bcf.live.datamodel.mapper.ComponentMapper;
import com.renlerex.bcf.live.datamodel.mapper.ViewpointMapper;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.communication.Slide;
import com.renlerex.smc.api.internal.SMCInternal;
import com.renlerex.smc.api.internal.SlideEventType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Utilities to deal with viewpoints and topics.
 */
public final class ViewpointUtils
{
	public enum ViewpointStatus
	{
		NEW,
		MODIFIED,
		REMOVED,
		SELECTED_COMPONENTS_CHANGED
	}

	public static class ViewpointDiff
	{
		private final ViewpointStatus status;
		private final Viewpoint viewpoint;
		private final String viewpointId;

		public ViewpointDiff(ViewpointStatus status, Viewpoint viewpoint)
		{
			super();
			this.status = status;
			this.viewpoint = viewpoint;
			// Reading the GUID here makes a null viewpoint fail at construction.
			this.viewpointId = viewpoint.getGuid();
		}

		public ViewpointStatus getStatus()
		{
			return status;
		}

		public Viewpoint getViewpoint()
		{
			return viewpoint;
		}

		public String getViewpointId()
		{
			return viewpointId;
		}
	}

	private ViewpointUtils()
	{
		// Not called
	}
 
	public static List<ViewpointDiff> diff(Topic topicOld, Topic topicNew)
	{
		List<ViewpointDiff> diffs = new ArrayList<>();
		// Removals are listed before additions. For example, old {A,B} and new {B,C} give [REMOVED
		// A, NEW C], and B is not compared further.
		getMissingViewpoints(topicOld, topicNew).forEach(viewpoint -> diffs.add(new ViewpointDiff(ViewpointStatus.REMOVED, viewpoint)));
		getMissingViewpoints(topicNew, topicOld).forEach(viewpoint -> diffs.add(new ViewpointDiff(ViewpointStatus.NEW, viewpoint)));
		return diffs;
	}

	/**
	 * Returns topic1's viewpoints whose GUID appears nowhere in topic2, in topic1's order. Every
	 * pair is compared, so the cost grows with the product of both list sizes.
	 */
	public static List<Viewpoint> getMissingViewpoints(Topic topic1, Topic topic2)
	{
		return topic1.getViewpoints().stream().filter(vp1 -> {
			return topic2.getViewpoints().stream().filter(vp2 -> vp1.getGuid().equals(vp2.getGuid())).findAny().isEmpty();
		}).collect(Collectors.toList());
	}

	private static Optional<Slide> forwardToSlide(Topic topic, List<ViewpointDiff> viewpointDiffs)
	{
		// Without a Renlerex slide for the topic nothing is changed and an empty Optional is
		// returned.
		Optional<Slide> slideOpt = Utils.getRenlerexSlide(topic.getGuid());
		slideOpt.ifPresent(slide ->
		{
			boolean slideChanged = false;
			for (ViewpointDiff diff : viewpointDiffs)
			{
				switch (diff.status)
				{
					case NEW:
						Viewpoint viewpointLive = diff.viewpoint;
						// The Renlerex viewpoint reuses the live GUID, which UUID.fromString
						// rejects with IllegalArgumentException unless it is in UUID form.
						com.renlerex.smc.api.communication.Viewpoint viewpointSmc = com.renlerex.smc.api.communication.Viewpoint.create(UUID.fromString(diff.viewpointId));
						ViewpointMapper.toRenlerex(viewpointSmc, viewpointLive);
						slide.addViewpoint(viewpointSmc);
						slideChanged = true;
						// Cached under the same GUID; the REMOVED branch drops the entry again.
						BLCCache.getInstance().put(diff.viewpointId, viewpointSmc);
						break;
					case MODIFIED:
						// MODIFIED and REMOVED entries with no matching Renlerex viewpoint are
						// skipped.
						Optional<com.renlerex.smc.api.communication.Viewpoint> vpToChangeOpt = Utils.getRenlerexViewpoint(diff.viewpoint.getGuid());
						if (vpToChangeOpt.isPresent())
						{
							com.renlerex.smc.api.communication.Viewpoint vpToChange = vpToChangeOpt.get();
							ViewpointMapper.toRenlerex(vpToChange, diff.viewpoint);
							slideChanged = true;
						}
						break;
					case REMOVED:
						Optional<com.renlerex.smc.api.communication.Viewpoint> removeVpOpt = Utils.getRenlerexViewpoint(diff.viewpoint.getGuid());
						if (removeVpOpt.isPresent())
						{
							slide.removeViewpoint(removeVpOpt.get());
							slideChanged = true;
							BLCCache.getInstance().remove(diff.viewpointId);
						}
						break;
					case SELECTED_COMPONENTS_CHANGED:
						// Builds the mapped component set from the live selection, dropping items
						// the mapper cannot resolve. The slide's components are replaced only if
						// the two sets differ.
						final Set diffComponents = new HashSet<>();
						Set currentComponents = Utils.getComponentsFromSlide(slide);
						diff.viewpoint.getComponents().getSelection().forEach(item -> ComponentMapper
								.toRenlerexComponent(SMC.getModel(), item).ifPresent(diffComponents::add));
						if (!currentComponents.equals(diffComponents))
						{
							slide.setComponents(diffComponents);
							slideChanged = true;
						}
						break;
					default:
						break;
				}
			}
			// One DATA_CHANGED event covers all entries, and none is fired when nothing changed.
			if (slideChanged)
			{
				SMCInternal.INSTANCE.slideUpdated(slide, SlideEventType.DATA_CHANGED);
			}
		});
		return slideOpt;
	}

	public static void forwardChangesToRenlerex(Topic topicNew, ViewpointDiff... diffEvents)
	{
		Objects.requireNonNull(topicNew);
		// The caller supplies explicit entries, which is the route for MODIFIED and
		// SELECTED_COMPONENTS_CHANGED.
		forwardToSlide(topicNew, Arrays.asList(diffEvents));
	}

	public static void forwardChangesToRenlerex(Topic topicOld, Topic topicNew)
	{
		Objects.requireNonNull(topicOld);
		Objects.requireNonNull(topicNew);
		// Only additions and removals derived from the two topics are forwarded; changes inside a
		// viewpoint present in both are not.
		forwardToSlide(topicNew, diff(topicOld, topicNew));
	}
}
