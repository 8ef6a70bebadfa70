// Stand-in for the server-side ad SDK's encoder (device.Encoder); DeviceEnvironment takes one and
// calls none of its members.
package device

interface Encoder
