/*
 * Turns email and phone lead responses into one list of LeadsDTO objects, each linked to the
 * inventory listing with the same SKU. It also groups that list by SKU, finds entries by SKU in
 * performance and anonymous-lead lists, and counts leads. aggregateLeads builds the list.
 * groupBySku and the counters then read it, and each group takes its vehicle from its first lead's
 * listing details. aggregateLeads also changes the listings passed in, appending each kept lead to
 * that listing's getLeads(), so a second call with the same vehicles response appends the leads
 * again. Lead type 0 marks email leads and 1 marks phone leads.
 */
package com.zenbetra.android.data.util;

import com.zenbetra.android.data.api.model.leads.EmailLeadDTO;
import com.zenbetra.android.data.api.model.leads.EmailLeadResponse;
import com.zenbetra.android.data.api.model.leads.EmailLeads;
import com.zenbetra.android.data.api.model.leads.LeadsDTO;
import com.zenbetra.android.data.api.model.leads.LeadsPerListingDTO;
import com.zenbetra.android.data.api.model.leads.PhoneLeadDTO;
import com.zenbetra.android.data.api.model.leads.PhoneLeads;
import com.zenbetra.android.data.api.model.leads.PhoneLeadsResponse;
import com.zenbetra.android.data.api.model.myvehicles.InventoryVehicleBase;
import com.zenbetra.android.data.api.model.myvehicles.MyNewInventoryVehicles;
import com.zenbetra.android.data.api.model.myvehicles.MyNewVehicleResponse;
import com.zenbetra.android.data.api.model.performance.AnonymousLeadsDTO;
import com.zenbetra.android.data.api.model.performance.ListingPerformanceDTO;

import util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public final class LeadsHelper {

	private LeadsHelper() {
	}

	/**
	 * Groups leads per listing/sku
	 */
	public static List<LeadsPerListingDTO> groupBySku(List<LeadsDTO> leads) {
		// Groups appear in the order their SKU first occurs in the input.
		List<LeadsPerListingDTO> leadsPerListingList = new ArrayList<LeadsPerListingDTO>();
		// Any exception is logged, and the groups built up to that point are returned. A null
		// leads list therefore yields an empty list.
		try {
			int index = -1;
			for (LeadsDTO ld : leads) {
				// This is a linear scan per lead. For example, leads with SKUs A, B, A give two
				// groups: A holds the first and third lead, and B holds the second.
				index = findSkuIndex(leadsPerListingList, ld.getSku());
				if (index > -1) {
					leadsPerListingList.get(index).getLeads().add(ld);
				} else { // create a new group
					leadsPerListingList.add(addNewLeadsPerListingDTO(ld));
				}
			}
		} catch (Exception ex) {
			Logger.logException(ex, ex.getMessage());
		}
		
		return leadsPerListingList;
	}

	/**
	 * Finds the index of the listing group with the given sku, or -1 if there is none
	 */
	private static int findSkuIndex(List<LeadsPerListingDTO> leadsPerListingList, String sku) {
		// idx counts each group visited. placed records a real match, so the last idx reached is
		// not returned when nothing matched.
		int idx = -1;
		boolean placed = false;
		
		for (LeadsPerListingDTO leads: leadsPerListingList) {
			idx++;
			// This compares the group's vehicle SKU, not a lead SKU, so it depends on the vehicle
			// set in addNewLeadsPerListingDTO having the lead's SKU. The argument may be null,
			// since equals is called on the stored value.
			if (leads.getInventoryVehicle().getSku().equals(sku)) {
				placed = true;
				break;	
			}
		}
		
		if (placed) {
			return idx;
		}
		
		return -1;
	}

	/**
	 * Creates a new listing group holding the given lead
	 */
	private static LeadsPerListingDTO addNewLeadsPerListingDTO(LeadsDTO ld) {
		LeadsPerListingDTO lofl = new LeadsPerListingDTO();
		// The group's vehicle is its first lead's listing details; aggregateLeads sets these to
		// the listing matched by SKU.
		lofl.setInventoryVehicle(ld.getListingDetails());
		lofl.setLeads(new ArrayList<LeadsDTO>());
		lofl.getLeads().add(ld);
		
		return lofl;
	}

	/**
	 * Aggregates email and phone leads of active or outdated listings
	 */
	public static List<LeadsDTO> aggregateLeads(EmailLeadResponse email,
			PhoneLeadsResponse phone, MyNewVehicleResponse vehicles) {

		// Kept email leads come first, then kept phone leads, each in response order.
		List<LeadsDTO> leads = new ArrayList<LeadsDTO>();

		LeadsDTO leadsDTO = null;
		InventoryVehicleBase inventory = null;
		
		// metadata is cast to EmailLeads. Metadata of another type throws ClassCastException,
		// which is not caught here.
		for (EmailLeadDTO eml : ((EmailLeads) email.metadata).getEmailLeads()) {
			leadsDTO = new LeadsDTO();
			leadsDTO.setId(eml.getId());
			leadsDTO.setCustomerEmail(eml.getSenderEmail());
			leadsDTO.setCustomerName(eml.getSenderName());
			leadsDTO.setCustomerPhone(eml.getSenderPhone());
			leadsDTO.setInquiryDate(eml.getCreatedAt());
			leadsDTO.setLeadType(0);
			leadsDTO.setOpened(eml.isRead());
			leadsDTO.setSenderComment(eml.getSenderComment());
			leadsDTO.setSku(eml.getSku());
			
			// With a null vehicles response no lead is ever added, so the result is empty.
			if (vehicles != null) {
				inventory = 
					getInventoryDetail(((MyNewInventoryVehicles) vehicles.metadata).getListings(),
							eml.getSku());
				
				// Leads whose SKU has no listing, or whose listing status is neither active nor
				// outdated, are dropped. A kept listing's getLeads() must be non-null.
				if (inventory != null && (inventory.getStatus().equals("active") || inventory.getStatus().equals("outdated"))) {
					leadsDTO.setListingDetails(inventory);
					leads.add(leadsDTO);
					// This back-link lets a listing show its own leads.
					inventory.getLeads().add(leadsDTO);
				}
			}
		}
		
		// Phone leads follow the same rules, with metadata cast to PhoneLeads.
		for (PhoneLeadDTO phn : ((PhoneLeads) phone.metadata).getPhoneLeads()) {
			leadsDTO = new LeadsDTO();
			leadsDTO.setId(phn.getId());
			leadsDTO.setCustomerEmail(phn.getCustomerEmail());
			leadsDTO.setCustomerName(phn.getCustomerName());
			leadsDTO.setCustomerPhone(phn.getCustomerPhone());
			leadsDTO.setInquiryDate(phn.getCreatedAt());
			leadsDTO.setLeadType(1);
			// Only phone leads are set collapsed here; email leads keep whatever LeadsDTO starts
			// with.
			leadsDTO.setExpanded(false);
			// For phone leads, opened means the number was dialed.
			leadsDTO.setOpened(phn.isDialed());
			leadsDTO.setSku(phn.getSku());
			
			if (vehicles != null) {
				inventory = 
					getInventoryDetail(((MyNewInventoryVehicles) vehicles.metadata).getListings(),
							phn.getSku());
				if (inventory != null &&  (inventory.getStatus().equals("active") || inventory.getStatus().equals("outdated"))) {
					leadsDTO.setListingDetails(inventory);
					leads.add(leadsDTO);
					inventory.getLeads().add(leadsDTO);
				}
			}
		}

		return leads;

	}
	
	/**
	 * Converts email leads into custom leads dto object
	 */
	public static LeadsDTO emailLeadToLeadDTO(EmailLeadDTO emailDto, InventoryVehicleBase vehicleListingDto) {
		// This is the same field mapping as the email loop in aggregateLeads, but without the
		// status check or the back-link into the listing's leads.
		LeadsDTO leadsDto = new LeadsDTO();
		leadsDto.setId(emailDto.getId());
		leadsDto.setCustomerEmail(emailDto.getSenderEmail());
		leadsDto.setCustomerName(emailDto.getSenderName());
		leadsDto.setCustomerPhone(emailDto.getSenderPhone());
		leadsDto.setInquiryDate(emailDto.getCreatedAt());
		leadsDto.setLeadType(0);
		leadsDto.setOpened(emailDto.isRead());
		leadsDto.setSenderComment(emailDto.getSenderComment());
		leadsDto.setSku(emailDto.getSku());
		leadsDto.setListingDetails(vehicleListingDto);
		return leadsDto;
	}
	
	/**
	 * Converts phone leads into custom leads dto object
	 */
	public static LeadsDTO phoneLeadToLeadDTO(PhoneLeadDTO phoneDto, InventoryVehicleBase vehicleListingDto) {
		// This is the same mapping as the phone loop in aggregateLeads, with no status filter and
		// no back-link.
		LeadsDTO leadsDto = new LeadsDTO();
		leadsDto.setId(phoneDto.getId());
		leadsDto.setCustomerEmail(phoneDto.getCustomerEmail());
		leadsDto.setCustomerName(phoneDto.getCustomerName());
		leadsDto.setCustomerPhone(phoneDto.getCustomerPhone());
		leadsDto.setInquiryDate(phoneDto.getCreatedAt());
		leadsDto.setLeadType(1);
		leadsDto.setExpanded(false);
		leadsDto.setOpened(phoneDto.isDialed());
		leadsDto.setSku(phoneDto.getSku());
		leadsDto.setListingDetails(vehicleListingDto);
		return leadsDto;
	}
	
	/**
	 * Gets the inventory detail by SKU
	 */
	private static InventoryVehicleBase getInventoryDetail(List<InventoryVehicleBase> listings, String sku) {
		
		// The first matching listing wins, and a null list gives null. Every listing's SKU must be
		// non-null, because equals is called on it.
		if (listings != null) {
			for (InventoryVehicleBase veh : listings) {
				if (veh.getSku().equals(sku)) {
					return veh;
				}
				
			}		
		}
		return null;
		
	}
	
	/**
	 * Gets performance by SKU
	 */
	public static ListingPerformanceDTO getPerformance(List<ListingPerformanceDTO> list, String sku) {
		
		// The first match wins, and a null list gives null. Each entry's SKU must be non-null.
		if (list != null) {
			for (ListingPerformanceDTO perf : list) {
				if (perf.getSku().equals(sku)) {
					return perf;
				}
				
			}		
		}
		return null;
		
	}
	
	/**
	 * Gets anonymous leads by SKU
	 */
	public static AnonymousLeadsDTO getAnonymousLead(List<AnonymousLeadsDTO> list, String sku) {
		
		// The first match wins, and a null list gives null.
		if (list != null) {
			for (AnonymousLeadsDTO anon : list) {
				if (anon.getSku().equals(sku)) {
					return anon;
				}
				
			}		
		}
		return null;
		
	}
	
	/**
	 * Counts the unopened leads of the given type
	 */
	public static int getLeadFilterCount(int leadsType, List<LeadsDTO> leads) {
		
		// For example, leads of type 0 unopened, type 0 opened and type 1 unopened give 1 for type
		// 0.
		int counter = 0;
		
		if (leads != null) {
			for (LeadsDTO ld: leads) {
				if (ld.getLeadType() == leadsType && 
					!ld.isOpened()) {
					counter++;
				}
			}
		}
		
		return counter;
	}
	
	/**
	 * Counts the leads of the given type
	 */
	public static int getLeadTypeCount(int leadsType, List<LeadsDTO> leads) {
		
		// A null list counts as zero.
		int counter = 0;
		
		if (leads != null) {
			for (LeadsDTO ld: leads) {
				if (ld.getLeadType() == leadsType) {
					counter++;
				}
			}
		}
		
		return counter;
	}
	
	/**
	 * Counts all unopened leads
	 */
	public static int getAllUnopenedCount(List<LeadsDTO> leads) {
		int counter = 0;
		
		// Unlike the other counters, there is no null check here, so leads must not be null.
		for (LeadsDTO ld: leads) {
			if (!ld.isOpened()) {
				counter++;
			}
		}
		
		return counter;
	}

}
