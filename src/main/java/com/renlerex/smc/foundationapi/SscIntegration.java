/*
 * Looks up a named server's client credentials and offline flag through a single enum instance.
 * Both public methods go through findServerInfo. Its first call fetches the full server list from
 * ServersByService.getAllServers and keeps it in cachedServers, and later calls reuse that list.
 */
package com.renlerex.smc.foundationapi;

import com.renlerex.os.data.bcf.BCFServerInfo;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.util.Collection;

import lombok.SneakyThrows;

enum SscIntegration {
	INSTANCE;

	private transient Collection<BCFServerInfo> cachedServers;

	public ClientCredentials getCredentials(String provider) {
		BCFServerInfo bcfServerInfo = findServerInfo(provider);
		return new ClientCredentials(bcfServerInfo.getClientId(), bcfServerInfo.getClientSecret(), bcfServerInfo.getScopes());
	}

	public boolean isOfflineServer(String provider) {
		return findServerInfo(provider).isOffline();
	}

	@SneakyThrows
	private BCFServerInfo findServerInfo(String provider) {
		// The name match is exact and the first match wins. An unknown provider raises an
		// IOException, which SneakyThrows lets escape without being declared.
		Collection<BCFServerInfo> servers = cachedServers != null ? cachedServers : fetchAllServers();
		return servers.stream()
				.filter(server -> server.getName().equals(provider))
				.findFirst()
				.orElseThrow(() -> new IOException("Could not retrieve BCF server information for provider: " + provider));
	}

	@SuppressFBWarnings({"NMCS_NEEDLESS_MEMBER_COLLECTION_SYNCHRONIZATION", "USFW_UNSYNCHRONIZED_SINGLETON_FIELD_WRITES"})
	private Collection<BCFServerInfo> fetchAllServers() {
		this.cachedServers = ServersByService.getAllServers();
		return cachedServers;
	}
}
