/*
 * Turns a terminal report of operation, stage and status codes into a StatusMessageModel that
 * holds a localized text and an info status code. The lookup runs in two passes over the same pair
 * of locals. A generic pass keys mostly on the status code, and a few stage codes, whatever the
 * operation. A second pass keyed on the operation may then overwrite both values with a more
 * specific result. Each text comes from the string resources of the context returned by
 * POSHandler.getContext(). That context must therefore be available before any call. Every call
 * builds and returns a new model and keeps no state between calls.
 */
package com.fenlalio.slavesdk;

/**
 * Package-private holder for the single static lookup below; it has no fields, and callers use it
 * without creating an instance.
 */
class POSInfoMessages {
	/**
	 * Maps the terminal's operation, stage and status codes to a localized message and an info status code.
	 */
	public static StatusMessageModel getMessage(int operation, int stage, int status) {
		// These defaults survive only when no branch in either pass matches, for example operation
		// 3, stage 2, status 0. The caller then gets an empty message and status -1, which no
		// branch assigns.
		String infoMessage = "";
		// A result of -1 is distinct from the mapped values, since status -1 from the terminal is
		// turned into 80 below, not passed through.
		int infoStatus = -1;

		/**
		 Generic - start
		 */
		if (status == -1) {
			// Status -1 is tested first, so it wins over every later generic test, including the
			// stage 11 to 14 checks. An operation block can still replace it where it sets values
			// unconditionally, as for operation 6 at stage 1.
			infoStatus = 80;
			infoMessage = POSHandler.getContext().getString(R.string.something_went_wrong);
		} else if (status == 29) {
			// Status codes 29, 25, 34 and 26 map to 6, 10, 8 and 7 for any operation and stage,
			// unless an operation block below matches the same stage and overrides them.
			infoStatus = 6;
			infoMessage = POSHandler.getContext().getString(R.string.no_update_found);
		} else if (status == 25) {
			infoStatus = 10;
			infoMessage = POSHandler.getContext().getString(R.string.activation_required);
		} else if (status == 34) {
			infoStatus = 8;
			infoMessage = POSHandler.getContext().getString(R.string.optional_update_found);
		} else if (status == 26) {
			infoStatus = 7;
			infoMessage = POSHandler.getContext().getString(R.string.mandatory_update_found);
		} else if (status == 13) {
			infoStatus = 2;
			// User cancellation (status 13) is checked before the stage 5 success test, so a
			// cancel reported at stage 5 still gives 2 rather than 0.
			infoMessage = POSHandler.getContext().getString(R.string.user_cancel_the_operation);
		} else if (stage == 5 && status == 0) {
			infoStatus = 0;
			// The generic success result only remains for operations with no block of their own.
			// For operation 4 at stage 5 with status 0 this sets 0 first, then the activation
			// block replaces it with 31.
			infoMessage = POSHandler.getContext().getString(R.string.operation_completed_successfully);
		} else if (status == 1) {
			infoStatus = 4;
			infoMessage = POSHandler.getContext().getString(R.string.terminal_is_busy);
		} else if (status == 38) {
			infoStatus = 5;
			infoMessage = POSHandler.getContext().getString(R.string.unsupported_sdk_version);
		} else if (status == 36) {
			infoStatus = 12;
			infoMessage = POSHandler.getContext().getString(R.string.deactivation_not_completed);
		} else if (status == 2 || status == 3 || status == 4) {
			infoStatus = 3;
			// Statuses 2, 3 and 4 all collapse to info status 3. Status 14, which the operation
			// blocks also map to 3, is not handled here, so it gets a message only inside an
			// operation block.
			infoMessage = POSHandler.getContext().getString(R.string.internal_error_occurred);
		} else if (status == 15) {
			infoStatus = 79;
			// Status 15 maps to 79, and because it is tested before the stage checks, stage 13
			// with status 15 gives 79, not 76.
			infoMessage = POSHandler.getContext().getString(R.string.connection_was_lost);
		} else if (status == 47) {
			infoStatus = 46;
			// Statuses 47 to 51 map to 46, 47, 59, 70 and 78; the codes are not consecutive, so
			// each mapping has to be kept as written.
			infoMessage = POSHandler.getContext().getString(R.string.invalid_missing_pan);
		} else if (status == 48) {
			infoStatus = 47;
			infoMessage = POSHandler.getContext().getString(R.string.invalid_missing_exp_date);
		} else if (status == 49) {
			infoStatus = 59;
			infoMessage = POSHandler.getContext().getString(R.string.missing_wrong_password);
		} else if (status == 50) {
			infoStatus = 70;
			infoMessage = POSHandler.getContext().getString(R.string.transaction_type_forbidden);
		} else if (status == 51) {
			infoStatus = 78;
			infoMessage = POSHandler.getContext().getString(R.string.transaction_type_require_password);
		} else if (stage == 11) {
			infoStatus = 74;
			// Stages 11 to 14 are reached only when the status matched none of the tests above.
			// For example, stage 11 with status 0 falls through the earlier tests and yields 74.
			infoMessage = POSHandler.getContext().getString(R.string.present_card_displayed);
		} else if (stage == 12) {
			infoStatus = 75;
			infoMessage = POSHandler.getContext().getString(R.string.select_dcc_displayed);
		} else if (stage == 13) {
			infoStatus = 76;
			infoMessage = POSHandler.getContext().getString(R.string.enter_pin_displayed);
		} else if (stage == 14) {
			infoStatus = 77;
			infoMessage = POSHandler.getContext().getString(R.string.dcc_been_selected);
		} else if (status == 5) {
			infoStatus = 24;
			// Status 5 is tested after the stage checks, so stage 12 with status 5 yields 75,
			// while the same status at stage 2 of a purchase or refund yields 24 in both passes.
			infoMessage = POSHandler.getContext().getString(R.string.no_card_found);
		}
		/**
		 Generic - end
		 */
		if (operation == 4) {
			// activation
			if (stage == 1) {
				// Inside an operation block, every assignment replaces whatever the generic pass
				// chose; branches that match nothing leave the generic result untouched.
				if (status == 0) {
					infoMessage = POSHandler.getContext().getString(R.string.wait_activation_required);
					// Activation at stage 1 gives a message only for status 0. Any other status
					// keeps the generic result or the -1 default.
					infoStatus = 17;
				}

			} else if (stage == 4) {
				if (status == 0) {
					infoMessage = POSHandler.getContext().getString(R.string.activation_processing);
					infoStatus = 11;
				} else if (status == 14) {
					// Status 14 maps to info status 3 with the internal error text here. In the
					// purchase and refund blocks the same pair maps to 3 with a different text, so
					// the code alone does not tell those two messages apart.
					infoStatus = 3;
					infoMessage = POSHandler.getContext().getString(R.string.internal_error_occurred);
				}

			} else if (stage == 5) {
				if (status == 0) {
					infoStatus = 31;
					infoMessage = POSHandler.getContext().getString(R.string.activation_completed_successfully);
				} else if (status == 14) {
					infoMessage = POSHandler.getContext().getString(R.string.internal_error_occurred);
					infoStatus = 3;
				} else if (status == 27) {
					// Statuses 27, 28 and 35 are not in the generic pass, so outside operation 4
					// and 5 at stage 5 they fall back to -1 and an empty message.
					infoMessage = POSHandler.getContext().getString(R.string.activation_not_required);
					infoStatus = 13;
				} else if (status == 28) {
					infoMessage = POSHandler.getContext().getString(R.string.activation_completed_unsuccessfully);
					infoStatus = 14;
				} else if (status == 35) {
					infoStatus = 15;
					// Status 35 gives 15 here but 16 in the deactivation block, so the result
					// depends on the operation as well as the status.
					infoMessage = POSHandler.getContext().getString(R.string.wrong_activation_code);
				}
			}
		} else if (operation == 5) {
			// deactivation
			if (stage == 1) {
				if (status == 0) {
					infoMessage = POSHandler.getContext().getString(R.string.wait_deactivation_required);
					infoStatus = 18;
				}

			} else if (stage == 4) {
				if (status == 0) {
					infoMessage = POSHandler.getContext().getString(R.string.deactivation_processing);
					infoStatus = 11;
				} else if (status == 14) {
					infoMessage = POSHandler.getContext().getString(R.string.internal_error_occurred);
					infoStatus = 3;
				}

			} else if (stage == 5) {
				if (status == 0) {
					infoStatus = 32;
					infoMessage = POSHandler.getContext().getString(R.string.deactivation_completed_successfully);
				} else if (status == 14) {
					infoMessage = POSHandler.getContext().getString(R.string.internal_error_occurred);
					infoStatus = 3;
				} else if (status == 33) {
					infoMessage = POSHandler.getContext().getString(R.string.deactivation_completed_unsuccessfully);
					// Info status 12 is produced both here for status 33 and in the generic pass
					// for status 36, each with its own message text.
					infoStatus = 12;
				} else if (status == 35) {
					infoStatus = 16;
					infoMessage = POSHandler.getContext().getString(R.string.wrong_deactivation_code);
				}
			}
		} else if (operation == 6) {
			// update
			if (stage == 1) {
				// At stage 1 the update block assigns without checking status. Operation 6, stage
				// 1, status 29 first gets 6 from the generic pass, then ends as 9.
				infoMessage = POSHandler.getContext().getString(R.string.update_processing);
				infoStatus = 9;
			} else if (stage == 4) {
				// At stage 4 only status 14 is handled, so other statuses keep the generic result.
				if (status == 14) {
					infoMessage = POSHandler.getContext().getString(R.string.internal_error_occurred);
					infoStatus = 3;
				}
			} else if (stage == 5) {
				if (status == 0) {
					infoMessage = POSHandler.getContext().getString(R.string.update_completed_successfully);
					infoStatus = 33;
				} else if (status == 14) {
					infoMessage = POSHandler.getContext().getString(R.string.internal_error_occurred);
					infoStatus = 3;
				} else if (status == 30) {
					infoMessage = POSHandler.getContext().getString(R.string.update_completed_unsuccessfully);
					infoStatus = 19;
				}
			}
		} else if (operation == 1) {
			// purchase
			if (stage == 1) {
				if (status == 0) {
					infoMessage = POSHandler.getContext().getString(R.string.pending_user_interaction_purchase);
					// Purchase and refund both use info status 1 at stage 1 with status 0; only
					// the message text tells them apart.
					infoStatus = 1;
				}
			} else if (stage == 2) {
				if (status == 5) {
					infoMessage = POSHandler.getContext().getString(R.string.no_card_found);
					// This repeats the generic mapping of status 5 to 24, so at stage 2 the result
					// stays 24 whichever pass sets it.
					infoStatus = 24;
				} else if (status == 6) {
					infoMessage = POSHandler.getContext().getString(R.string.card_not_supported);
					infoStatus = 25;
				} else if (status == 7) {
					infoMessage = POSHandler.getContext().getString(R.string.card_chip_error);
					infoStatus = 26;
				} else if (status == 14) {
					infoMessage = POSHandler.getContext().getString(R.string.operation_not_permitted);
					infoStatus = 3;
				}
			} else if (stage == 3) {
				if (status == 0) {
					infoMessage = POSHandler.getContext().getString(R.string.processing);
					infoStatus = 11;
				} else if (status == 9) {
					infoMessage = POSHandler.getContext().getString(R.string.invalid_pin);
					// PIN results 9, 10 and 11 map to 27, 28 and 29 only at stage 3; the same
					// statuses at other stages are not mapped.
					infoStatus = 27;
				} else if (status == 10) {
					infoMessage = POSHandler.getContext().getString(R.string.maximum_pin_tries_reached);
					infoStatus = 28;
				} else if (status == 11) {
					infoMessage = POSHandler.getContext().getString(R.string.pin_check_online);
					infoStatus = 29;
				}
			} else if (stage == 4) {
				if (status == 14) {
					infoMessage = POSHandler.getContext().getString(R.string.operation_not_permitted);
					infoStatus = 3;
				}
			} else if (stage == 5) {
				if (status == 0) {
					infoMessage = POSHandler.getContext().getString(R.string.purchase_completed_successfully);
					infoStatus = 34;
				} else if (status == 14) {
					infoStatus = 3;
					infoMessage = POSHandler.getContext().getString(R.string.operation_not_permitted);
				} else if (status == 22) {
					infoMessage = POSHandler.getContext().getString(R.string.no_printer_paper);
					// Status 22 keeps the same number, 22, as its info status in the purchase,
					// refund, reprint and print blocks.
					infoStatus = 22;
				}
			}
		} else if (operation == 2) {
			// refund
			if (stage == 1) {
				if (status == 0) {
					infoMessage = POSHandler.getContext().getString(R.string.pending_user_interaction_refund);
					infoStatus = 1;
				}
			} else if (stage == 2) {
				if (status == 5) {
					infoMessage = POSHandler.getContext().getString(R.string.no_card_found);
					infoStatus = 24;
				} else if (status == 6) {
					infoMessage = POSHandler.getContext().getString(R.string.card_not_supported);
					infoStatus = 25;
				} else if (status == 7) {
					infoMessage = POSHandler.getContext().getString(R.string.card_chip_error);
					infoStatus = 26;
				} else if (status == 14) {
					infoMessage = POSHandler.getContext().getString(R.string.operation_not_permitted);
					infoStatus = 3;
				}
			} else if (stage == 3) {
				if (status == 0) {
					infoMessage = POSHandler.getContext().getString(R.string.processing);
					infoStatus = 11;
				} else if (status == 9) {
					infoMessage = POSHandler.getContext().getString(R.string.invalid_pin);
					infoStatus = 27;
				} else if (status == 10) {
					infoMessage = POSHandler.getContext().getString(R.string.maximum_pin_tries_reached);
					infoStatus = 28;
				} else if (status == 11) {
					infoMessage = POSHandler.getContext().getString(R.string.pin_check_online);
					infoStatus = 29;
				}
			} else if (stage == 4) {
				if (status == 14) {
					infoMessage = POSHandler.getContext().getString(R.string.operation_not_permitted);
					infoStatus = 3;
				}
			} else if (stage == 5) {
				if (status == 0) {
					infoMessage = POSHandler.getContext().getString(R.string.refund_completed_successfully);
					infoStatus = 35;
				} else if (status == 14) {
					infoMessage = POSHandler.getContext().getString(R.string.operation_not_permitted);
					infoStatus = 3;
				} else if (status == 22) {
					infoMessage = POSHandler.getContext().getString(R.string.no_printer_paper);
					infoStatus = 22;
				}
			}
		} else if (operation == 7) {
			// reprint of the last transaction
			if (stage == 1) {
				// Reprint reports success at stage 1 as well as at stage 5, both as 37.
				if (status == 0) {
					infoMessage = POSHandler.getContext().getString(R.string.reprint_completed_successfully);
					infoStatus = 37;
				} else if (status == 14) {
					infoStatus = 3;
					infoMessage = POSHandler.getContext().getString(R.string.internal_error_occurred);
				} else if (status == 17) {
					infoMessage = POSHandler.getContext().getString(R.string.no_transaction_for_reprint);
					// Status 17 maps to 20 here, and the reversal block also maps 17 to 20, so
					// code 20 is shared by both operations.
					infoStatus = 20;
				} else if (status == 22) {
					infoMessage = POSHandler.getContext().getString(R.string.no_printer_paper);
					infoStatus = 22;
				} else if (status == 21) {
					infoStatus = 21;
					infoMessage = POSHandler.getContext().getString(R.string.terminal_dosnt_have_printer);
				}
			} else if (stage == 5) {
				if (status == 0) {
					infoMessage = POSHandler.getContext().getString(R.string.reprint_completed_successfully);
					infoStatus = 37;
				} else if (status == 21) {
					infoMessage = POSHandler.getContext().getString(R.string.terminal_dosnt_have_printer);
					infoStatus = 21;
				}
			}
		} else if (operation == 8) {
			// print
			if (stage == 1) {
				if (status == 0) {
					infoMessage = POSHandler.getContext().getString(R.string.print_completed_successfully);
					infoStatus = 42;
				} else if (status == 21) {
					infoMessage = POSHandler.getContext().getString(R.string.terminal_dosnt_have_printer);
					infoStatus = 21;
				} else if (status == 22) {
					infoMessage = POSHandler.getContext().getString(R.string.no_printer_paper);
					infoStatus = 22;
				} else if (status == 23) {
					infoMessage = POSHandler.getContext().getString(R.string.print_data_format_incorrect);
					// Statuses 23 and 24 are mapped only at print stage 1, to 40 and 41; the same
					// values at stage 5 fall back to the generic result.
					infoStatus = 40;
				} else if (status == 24) {
					infoMessage = POSHandler.getContext().getString(R.string.logo_index_incorrect);
					infoStatus = 41;
				}
			} else if (stage == 5) {
				if (status == 0) {
					infoMessage = POSHandler.getContext().getString(R.string.print_completed_successfully);
					infoStatus = 42;
				} else if (status == 21) {
					infoMessage = POSHandler.getContext().getString(R.string.terminal_dosnt_have_printer);
					infoStatus = 21;
				}
			}
		} else if (operation == 10) {
			// pre-authorization completion
			if (stage == 1) {
				// Pre-authorization completion at stage 1 assigns without checking status,
				// overriding any generic result such as 80 for status -1.
				infoMessage = POSHandler.getContext().getString(R.string.preauth_completion_processing);
				infoStatus = 48;
			} else if (stage == 4) {
				if (status == 14) {
					infoMessage = POSHandler.getContext().getString(R.string.internal_error_occurred);
					infoStatus = 3;
				}
			} else if (stage == 5) {
				if (status == 14) {
					infoStatus = 3;
					infoMessage = POSHandler.getContext().getString(R.string.internal_error_occurred);
				} else if (status == 39) {
					infoMessage = POSHandler.getContext().getString(R.string.invalid_preauth_code);
					// Statuses 39, 40 and 19 map to 43, 45 and 44, and the cancellation block
					// below uses the same three codes. Only the success codes differ: 50 for
					// completion and 51 for cancellation.
					infoStatus = 43;
				} else if (status == 40) {
					infoMessage = POSHandler.getContext().getString(R.string.preauth_already_finished);
					infoStatus = 45;
				} else if (status == 19) {
					infoMessage = POSHandler.getContext().getString(R.string.amount_higher_preauth);
					infoStatus = 44;
				} else if (status == 0) {
					infoMessage = POSHandler.getContext().getString(R.string.preauth_completion_completed_successfully);
					infoStatus = 50;
				}
			}
		} else if (operation == 11) {
			// pre-authorization cancellation
			if (stage == 1) {
				infoMessage = POSHandler.getContext().getString(R.string.preauth_cancellation_processing);
				infoStatus = 49;
			} else if (stage == 4) {
				if (status == 14) {
					infoMessage = POSHandler.getContext().getString(R.string.internal_error_occurred);
					infoStatus = 3;
				}
			} else if (stage == 5) {
				if (status == 14) {
					infoMessage = POSHandler.getContext().getString(R.string.internal_error_occurred);
					infoStatus = 3;
				} else if (status == 39) {
					infoMessage = POSHandler.getContext().getString(R.string.invalid_preauth_code);
					infoStatus = 43;
				} else if (status == 40) {
					infoMessage = POSHandler.getContext().getString(R.string.preauth_already_finished);
					infoStatus = 45;
				} else if (status == 19) {
					infoMessage = POSHandler.getContext().getString(R.string.amount_higher_preauth);
					infoStatus = 44;
				} else if (status == 0) {
					infoMessage = POSHandler.getContext().getString(R.string.preauth_cancellation_completed_successfully);
					infoStatus = 51;
				}
			}
		} else if (operation == 13) {
			// gift card activation
			if (stage == 1) {
				infoMessage = POSHandler.getContext().getString(R.string.giftcard_activation_processing);
				infoStatus = 52;
			} else if (stage == 2) {
				if (status == 0) {
					// For gift card activation and deactivation, stage 2 with status 0 maps to the
					// shared processing code 11. Balance check instead maps stage 3 statuses like
					// purchase does.
					infoMessage = POSHandler.getContext().getString(R.string.processing);
					infoStatus = 11;
				}
			} else if (stage == 4) {
				if (status == 14) {
					infoMessage = POSHandler.getContext().getString(R.string.internal_error_occurred);
					infoStatus = 3;
				}
			} else if (stage == 5) {
				if (status == 14) {
					infoStatus = 3;
					infoMessage = POSHandler.getContext().getString(R.string.internal_error_occurred);
				} else if (status == 0) {
					infoMessage = POSHandler.getContext().getString(R.string.giftcard_activation_completed_successfully);
					infoStatus = 55;
				}
			}

		} else if (operation == 14) {
			// gift card deactivation
			if (stage == 1) {
				infoMessage = POSHandler.getContext().getString(R.string.giftcard_deactivation_processing);
				infoStatus = 53;
			} else if (stage == 2) {
				if (status == 0) {
					infoMessage = POSHandler.getContext().getString(R.string.processing);
					infoStatus = 11;
				}
			} else if (stage == 4) {
				if (status == 14) {
					infoMessage = POSHandler.getContext().getString(R.string.internal_error_occurred);
					infoStatus = 3;
				}
			} else if (stage == 5) {
				if (status == 14) {
					infoStatus = 3;
					infoMessage = POSHandler.getContext().getString(R.string.internal_error_occurred);
				} else if (status == 0) {
					infoMessage = POSHandler.getContext().getString(R.string.giftcard_deactivation_completed_successfully);
					infoStatus = 56;
				}
			}

		} else if (operation == 15) {
			// gift card balance check
			if (stage == 1) {
				infoMessage = POSHandler.getContext().getString(R.string.giftcard_check_balance_processing);
				// Gift card operations 13, 14 and 15 use stage 1 codes 52, 53 and 54, again set
				// without checking status.
				infoStatus = 54;
			} else if (stage == 3) {
				if (status == 0) {
					infoMessage = POSHandler.getContext().getString(R.string.processing);
					infoStatus = 11;
				} else if (status == 9) {
					infoMessage = POSHandler.getContext().getString(R.string.invalid_pin);
					infoStatus = 27;
				} else if (status == 10) {
					infoMessage = POSHandler.getContext().getString(R.string.maximum_pin_tries_reached);
					infoStatus = 28;
				} else if (status == 11) {
					infoMessage = POSHandler.getContext().getString(R.string.pin_check_online);
					infoStatus = 29;
				}
			} else if (stage == 4) {
				if (status == 14) {
					infoMessage = POSHandler.getContext().getString(R.string.internal_error_occurred);
					infoStatus = 3;
				}
			} else if (stage == 5) {
				if (status == 14) {
					infoStatus = 3;
					infoMessage = POSHandler.getContext().getString(R.string.internal_error_occurred);
				} else if (status == 0) {
					infoMessage = POSHandler.getContext().getString(R.string.giftcard_check_balance_completed_successfully);
					infoStatus = 57;
				}
			}

		} else if (operation == 16) {
			// reversal
			if (stage == 1) {
				infoMessage = POSHandler.getContext().getString(R.string.reversal_processing);
				infoStatus = 60;
			} else if (stage == 4) {
				if (status == 14) {
					infoMessage = POSHandler.getContext().getString(R.string.internal_error_occurred);
					infoStatus = 3;
				}
			} else if (stage == 5) {
				if (status == 14) {
					infoStatus = 3;
					infoMessage = POSHandler.getContext().getString(R.string.internal_error_occurred);
				} else if (status == 0) {
					infoMessage = POSHandler.getContext().getString(R.string.reversal_completed_successfully);
					infoStatus = 61;
				} else if (status == 17) {
					infoMessage = POSHandler.getContext().getString(R.string.no_tran_to_reverse);
					infoStatus = 20;
				} else if (status == 18) {
					infoMessage = POSHandler.getContext().getString(R.string.no_tran_found);
					// Status 18 maps to 62 only here; at other stages or in other operations it
					// matches nothing.
					infoStatus = 62;
				}
			}

		} else if (operation == 12) {
			// ping
			if (stage == 5 && status == 0) {
				// The ping block always assigns, so the generic pass never decides a ping result.
				// Stage 5 with status 0 gives 72, any other status at stage 5 gives 73, and every
				// other stage gives 11.
				infoMessage = POSHandler.getContext().getString(R.string.ping_successfully);
				infoStatus = 72;
			} else if (stage == 5) {
				infoMessage = POSHandler.getContext().getString(R.string.ping_failed);
				// Because this branch ignores status, operation 12, stage 5, status 13 ends as 73
				// rather than the generic cancel code 2.
				infoStatus = 73;
			} else {
				infoMessage = POSHandler.getContext().getString(R.string.ping_processing);
				// Even stage 11 with status 0, which the generic pass set to 74, ends here as 11
				// for a ping.
				infoStatus = 11;
			}
		}

		// The model is built only after both passes, so it carries the last values written, which
		// come from the operation block when one matched.
		StatusMessageModel model = new StatusMessageModel();
		model.setInfoMessage(infoMessage);
		model.setInfoStatus(infoStatus);

		return model;
	}
}
