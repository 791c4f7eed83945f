/*
 * Defines two protocol-buffer messages and the file descriptor used to reflect over them: a push
 * request with four string fields and a push response with one result code. Each message is
 * immutable once built. Its nested Builder holds the field values and a bit mask of which ones
 * were set, then copies both into a new message on build or buildPartial. Parsing goes through a
 * shared PARSER whose private stream constructor reads tagged fields until the input ends, keeping
 * any unrecognized ones. The static initializer at the end fills the descriptor and accessor-table
 * fields that the getDescriptor and reflection methods return, so it must complete before those
 * methods are used.
 */
package im;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Holder for the two message types and their descriptors; it carries no instance state of its own.
 */
public final class ImHxapns
{
	private ImHxapns()
	{
	}
	
	/**
	 * The body adds nothing, because neither message in this file declares extensions. Callers may
	 * still pass a registry uniformly.
	 */
	public static void registerAllExtensions(ExtensionRegistry registry)
	{
	}
	
	/**
	 * Read-only view shared by ApnsPushReq and its Builder, so code can accept either one. Each
	 * field has a has-method that reports whether it was explicitly set, a String getter, and a
	 * getter that returns the raw UTF-8 ByteString.
	 */
	public interface ApnsPushReqOrBuilder extends MessageOrBuilder
	{
		boolean hasDeviceVersion();
		
		String getDeviceVersion();
		
		ByteString getDeviceVersionBytes();
		
		boolean hasToken();
		
		String getToken();
		
		ByteString getTokenBytes();
		
		boolean hasMsgid();
		
		String getMsgid();
		
		ByteString getMsgidBytes();
		
		boolean hasToid();
		
		String getToid();
		
		ByteString getToidBytes();
	}
	
	/**
	 * Presence of each field is kept in bitField0_: 0x1 for deviceVersion, 0x2 for token, 0x4 for
	 * msgid and 0x8 for toid. isInitialized checks only deviceVersion and token, so build() and
	 * the checking parseFrom methods reject a request that lacks either one, while msgid and toid
	 * may be absent.
	 */
	public static final class ApnsPushReq extends GeneratedMessage
			implements
			ApnsPushReqOrBuilder
	{
		// Use ApnsPushReq.newBuilder() to construct.
		private ApnsPushReq(GeneratedMessage.Builder<?> builder)
		{
			// Takes the builder's unknown fields, so values that were read but not recognized
			// survive a toBuilder and build round trip.
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}
		
		/**
		 * Used only to create the default instance, and the flag is never read. Field defaults are
		 * filled afterwards by the static block that calls initFields.
		 */
		private ApnsPushReq(boolean noInit)
		{
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}
		
		/**
		 * Shared default instance. All of its has-bits are clear and its strings are empty.
		 * Builder.mergeFrom compares against this exact object to skip a pointless merge.
		 */
		private static final ApnsPushReq defaultInstance = new ApnsPushReq(true);
		
		/**
		 * Must follow the defaultInstance declaration: static initializers run in textual order,
		 * so the object has to exist before initFields is called on it.
		 */
		static
		{
			defaultInstance.initFields();
		}
		
		public static ApnsPushReq getDefaultInstance()
		{
			return defaultInstance;
		}
		
		public ApnsPushReq getDefaultInstanceForType()
		{
			return this.defaultInstance;
		}
		
		private final UnknownFieldSet unknownFields;
		
		@Override
		public final UnknownFieldSet getUnknownFields()
		{
			return this.unknownFields;
		}
		
		/**
		 * Used only by PARSER. A tag is the field number shifted left by three, ORed with the wire
		 * type. So 10 is field 1 length-delimited, 18 is field 2, 26 is field 3 and 34 is field 4.
		 * Bytes are stored raw and decoded lazily by the getters. If a field appears twice, the
		 * later value overwrites the earlier one and sets the same bit again.
		 */
		private ApnsPushReq(CodedInputStream input,
		                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
		{
			// Runs first so that fields missing from the input read as empty strings rather than
			// null.
			initFields();
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
			try
			{
				boolean done = false;
				while (!done)
				{
					// readTag returns 0 at the end of the input, which ends the loop through case
					// 0.
					int tag = input.readTag();
					switch (tag)
					{
						case 0:
							done = true;
							break;
						// Matching is by value, so placing default before the cases changes
						// nothing. Any other tag, including a known field number sent with an
						// unexpected wire type, is kept in unknownFields. A false return, which
						// parseUnknownField gives for an end-group tag, stops parsing.
						default:
						{
							if (!parseUnknownField(input, unknownFields,
									extensionRegistry, tag))
							{
								done = true;
							}
							break;
						}
						case 10:
						{
							ByteString bs = input.readBytes();
							this.bitField0_ |= 0x00000001;
							this.deviceVersion_ = bs;
							break;
						}
						case 18:
						{
							ByteString bs = input.readBytes();
							this.bitField0_ |= 0x00000002;
							this.token_ = bs;
							break;
						}
						case 26:
						{
							ByteString bs = input.readBytes();
							this.bitField0_ |= 0x00000004;
							this.msgid_ = bs;
							break;
						}
						case 34:
						{
							ByteString bs = input.readBytes();
							this.bitField0_ |= 0x00000008;
							this.toid_ = bs;
							break;
						}
					}
				}
			} catch (InvalidProtocolBufferException e)
			{
				// Attaches the partly filled message, so Builder.mergeFrom can still merge the
				// fields read before the error.
				throw e.setUnfinishedMessage(this);
			} catch (IOException e)
			{
				// Other I/O failures are wrapped, so this constructor only ever throws
				// InvalidProtocolBufferException.
				throw new InvalidProtocolBufferException(
						e.getMessage()).setUnfinishedMessage(this);
			} finally
			{
				// Runs on both success and failure, so the unknown-field set is assigned even on a
				// partial message handed out through an exception.
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}
		
		public static final Descriptors.Descriptor
		getDescriptor()
		{
			return ImHxapns.internal_static_im_ApnsPushReq_descriptor;
		}
		
		protected GeneratedMessage.FieldAccessorTable
		internalGetFieldAccessorTable()
		{
			return ImHxapns.internal_static_im_ApnsPushReq_fieldAccessorTable
					.ensureFieldAccessorsInitialized(ApnsPushReq.class, ApnsPushReq.Builder.class);
		}
		
		/**
		 * Shared by every static parseFrom overload and by Builder.mergeFrom. parsePartialFrom
		 * skips the required-field check. The AbstractParser parseFrom methods call it and then
		 * throw if isInitialized is false.
		 */
		public static Parser<ApnsPushReq> PARSER =
				new AbstractParser<ApnsPushReq>()
				{
					public ApnsPushReq parsePartialFrom(CodedInputStream input,
					                                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
					{
						return new ApnsPushReq(input, extensionRegistry);
					}
				};
		
		@Override
		public Parser<ApnsPushReq> getParserForType()
		{
			return this.PARSER;
		}
		
		/**
		 * Has-bits for the four fields. buildPartial copies this from the builder, and every
		 * has-method, writeTo and getSerializedSize test it.
		 */
		private int bitField0_;
		
		public static final int DEVICEVERSION_FIELD_NUMBER = 1;
		/**
		 * Holds either a String or a ByteString. A parsed message starts with the ByteString; a
		 * built one starts with whatever type the builder held.
		 */
		private Object deviceVersion_;
		
		public boolean hasDeviceVersion()
		{
			return ((this.bitField0_ & 0x00000001) == 0x00000001);
		}
		
		/**
		 * Decodes the bytes and caches the String only when they are valid UTF-8. Invalid bytes
		 * are decoded again on every call, with replacement characters, while
		 * getDeviceVersionBytes keeps returning the original bytes unchanged.
		 */
		public String getDeviceVersion()
		{
			Object ref = this.deviceVersion_;
			if (ref instanceof String)
			{
				return (String) ref;
			} else
			{
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8())
				{
					this.deviceVersion_ = s;
				}
				return s;
			}
		}
		
		/**
		 * Encodes a String once and caches the ByteString, so writeTo and getSerializedSize reuse
		 * the same bytes. A later getDeviceVersion call converts it back and caches the String
		 * again.
		 */
		public ByteString getDeviceVersionBytes()
		{
			Object ref = this.deviceVersion_;
			if (ref instanceof String)
			{
				ByteString b =
						ByteString.copyFromUtf8((String) ref);
				this.deviceVersion_ = b;
				return b;
			} else
			{
				return (ByteString) ref;
			}
		}
		
		/**
		 * Field 2 uses bit 0x2 and is required by isInitialized. Its getters use the same lazy
		 * String and ByteString swap as deviceVersion.
		 */
		public static final int TOKEN_FIELD_NUMBER = 2;
		private Object token_;
		
		public boolean hasToken()
		{
			return ((this.bitField0_ & 0x00000002) == 0x00000002);
		}
		
		public String getToken()
		{
			Object ref = this.token_;
			if (ref instanceof String)
			{
				return (String) ref;
			} else
			{
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8())
				{
					this.token_ = s;
				}
				return s;
			}
		}
		
		public ByteString getTokenBytes()
		{
			Object ref = this.token_;
			if (ref instanceof String)
			{
				ByteString b =
						ByteString.copyFromUtf8((String) ref);
				this.token_ = b;
				return b;
			} else
			{
				return (ByteString) ref;
			}
		}
		
		/**
		 * Field 3 uses bit 0x4. It is optional, because isInitialized never tests hasMsgid.
		 */
		public static final int MSGID_FIELD_NUMBER = 3;
		private Object msgid_;
		
		public boolean hasMsgid()
		{
			return ((this.bitField0_ & 0x00000004) == 0x00000004);
		}
		
		public String getMsgid()
		{
			Object ref = this.msgid_;
			if (ref instanceof String)
			{
				return (String) ref;
			} else
			{
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8())
				{
					this.msgid_ = s;
				}
				return s;
			}
		}
		
		public ByteString getMsgidBytes()
		{
			Object ref = this.msgid_;
			if (ref instanceof String)
			{
				ByteString b =
						ByteString.copyFromUtf8((String) ref);
				this.msgid_ = b;
				return b;
			} else
			{
				return (ByteString) ref;
			}
		}
		
		/**
		 * Field 4 uses bit 0x8 and is optional like msgid.
		 */
		public static final int TOID_FIELD_NUMBER = 4;
		private Object toid_;
		
		public boolean hasToid()
		{
			return ((this.bitField0_ & 0x00000008) == 0x00000008);
		}
		
		public String getToid()
		{
			Object ref = this.toid_;
			if (ref instanceof String)
			{
				return (String) ref;
			} else
			{
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (bs.isValidUtf8())
				{
					this.toid_ = s;
				}
				return s;
			}
		}
		
		public ByteString getToidBytes()
		{
			Object ref = this.toid_;
			if (ref instanceof String)
			{
				ByteString b =
						ByteString.copyFromUtf8((String) ref);
				this.toid_ = b;
				return b;
			} else
			{
				return (ByteString) ref;
			}
		}
		
		/**
		 * Sets only the values and leaves the has-bits untouched. An unset field therefore reads
		 * as an empty string while its has-method returns false.
		 */
		private void initFields()
		{
			this.deviceVersion_ = "";
			this.token_ = "";
			this.msgid_ = "";
			this.toid_ = "";
		}
		
		/**
		 * -1 means not yet computed, 0 means a required field is missing and 1 means complete.
		 * Caching is sound because the message's fields never change after construction.
		 */
		private byte memoizedIsInitialized = -1;
		
		@Override
		public final boolean isInitialized()
		{
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized != -1)
			{
				return isInitialized == 1;
			}
			if (!hasDeviceVersion())
			{
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!hasToken())
			{
				this.memoizedIsInitialized = 0;
				return false;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}
		
		/**
		 * Fields are written in field-number order, and only those whose bit is set. Unknown
		 * fields follow the known ones. The size call first fills the size memo; the written bytes
		 * do not depend on it here.
		 */
		public void writeTo(CodedOutputStream output)
				throws IOException
		{
			getSerializedSize();
			if (((this.bitField0_ & 0x00000001) == 0x00000001))
			{
				output.writeBytes(1, getDeviceVersionBytes());
			}
			if (((this.bitField0_ & 0x00000002) == 0x00000002))
			{
				output.writeBytes(2, getTokenBytes());
			}
			if (((this.bitField0_ & 0x00000004) == 0x00000004))
			{
				output.writeBytes(3, getMsgidBytes());
			}
			if (((this.bitField0_ & 0x00000008) == 0x00000008))
			{
				output.writeBytes(4, getToidBytes());
			}
			getUnknownFields().writeTo(output);
		}
		
		/**
		 * -1 marks the size as not yet computed; any real size is zero or more.
		 */
		private int memoizedSerializedSize = -1;
		
		/**
		 * Each set field adds one tag byte, a varint length and the bytes themselves. For example,
		 * with deviceVersion "1.0" and token "abcd" set, the size is (1+1+3) + (1+1+4) = 11, plus
		 * the size of any unknown fields. The result is memoized like isInitialized.
		 */
		@Override
		public int getSerializedSize()
		{
			int size = this.memoizedSerializedSize;
			if (size != -1)
			{
				return size;
			}
			
			size = 0;
			if (((this.bitField0_ & 0x00000001) == 0x00000001))
			{
				size += CodedOutputStream
						.computeBytesSize(1, getDeviceVersionBytes());
			}
			if (((this.bitField0_ & 0x00000002) == 0x00000002))
			{
				size += CodedOutputStream
						.computeBytesSize(2, getTokenBytes());
			}
			if (((this.bitField0_ & 0x00000004) == 0x00000004))
			{
				size += CodedOutputStream
						.computeBytesSize(3, getMsgidBytes());
			}
			if (((this.bitField0_ & 0x00000008) == 0x00000008))
			{
				size += CodedOutputStream
						.computeBytesSize(4, getToidBytes());
			}
			size += getUnknownFields().getSerializedSize();
			this.memoizedSerializedSize = size;
			return size;
		}
		
		private static final long serialVersionUID = 0L;
		
		/**
		 * Java serialization goes through the superclass's replacement object, not this class's
		 * fields.
		 */
		@Override
		protected Object writeReplace()
				throws ObjectStreamException
		{
			return super.writeReplace();
		}
		
		/**
		 * Every parseFrom overload delegates to PARSER and therefore fails when deviceVersion or
		 * token is missing, not just on malformed bytes.
		 */
		public static ApnsPushReq parseFrom(ByteString data)
				throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data);
		}
		
		public static ApnsPushReq parseFrom(ByteString data,
		                                    ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data, extensionRegistry);
		}
		
		public static ApnsPushReq parseFrom(byte[] data)
				throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data);
		}
		
		public static ApnsPushReq parseFrom(byte[] data,
		                                    ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data, extensionRegistry);
		}
		
		public static ApnsPushReq parseFrom(InputStream input)
				throws IOException
		{
			return PARSER.parseFrom(input);
		}
		
		public static ApnsPushReq parseFrom(InputStream input,
		                                    ExtensionRegistryLite extensionRegistry)
				throws IOException
		{
			return PARSER.parseFrom(input, extensionRegistry);
		}
		
		/**
		 * Reads a varint length prefix first and then exactly that many bytes, so several messages
		 * can share one stream.
		 */
		public static ApnsPushReq parseDelimitedFrom(InputStream input)
				throws IOException
		{
			return PARSER.parseDelimitedFrom(input);
		}
		
		public static ApnsPushReq parseDelimitedFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException
		{
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}
		
		public static ApnsPushReq parseFrom(CodedInputStream input)
				throws IOException
		{
			return PARSER.parseFrom(input);
		}
		
		public static ApnsPushReq parseFrom(CodedInputStream input,
		                                    ExtensionRegistryLite extensionRegistry)
				throws IOException
		{
			return PARSER.parseFrom(input, extensionRegistry);
		}
		
		public static ApnsPushReq.Builder newBuilder()
		{
			return ApnsPushReq.Builder.create();
		}
		
		@Override
		public ApnsPushReq.Builder newBuilderForType()
		{
			return newBuilder();
		}
		
		/**
		 * Copies only the prototype's set fields and its unknown fields into a fresh builder.
		 */
		public static ApnsPushReq.Builder newBuilder(ApnsPushReq prototype)
		{
			return newBuilder().mergeFrom(prototype);
		}
		
		@Override
		public ApnsPushReq.Builder toBuilder()
		{
			return newBuilder(this);
		}
		
		/**
		 * A builder tied to a parent receives the parent's change notification through onChanged,
		 * for use when this message sits inside another builder.
		 */
		@Override
		protected ApnsPushReq.Builder newBuilderForType(
				BuilderParent parent)
		{
			ApnsPushReq.Builder builder = new ApnsPushReq.Builder(parent);
			return builder;
		}
		
		/**
		 * Mutable counterpart of ApnsPushReq. It uses the same bit layout in its own bitField0_,
		 * and every setter returns the builder for chaining. A builder can keep being changed
		 * after build, because buildPartial copies values out instead of handing over its state.
		 */
		public static final class Builder extends GeneratedMessage.Builder<ApnsPushReq.Builder>
				implements
				ApnsPushReqOrBuilder
		{
			public static final Descriptors.Descriptor
			getDescriptor()
			{
				return ImHxapns.internal_static_im_ApnsPushReq_descriptor;
			}
			
			protected GeneratedMessage.FieldAccessorTable
			internalGetFieldAccessorTable()
			{
				return ImHxapns.internal_static_im_ApnsPushReq_fieldAccessorTable
						.ensureFieldAccessorsInitialized(ApnsPushReq.class, ApnsPushReq.Builder.class);
			}
			
			// Construct using ImHxapns.ApnsPushReq.newBuilder()
			private Builder()
			{
				maybeForceBuilderInitialization();
			}
			
			private Builder(
					BuilderParent parent)
			{
				super(parent);
				maybeForceBuilderInitialization();
			}
			
			private void maybeForceBuilderInitialization()
			{
				if (ApnsPushReq.alwaysUseFieldBuilders)
				{
				}
			}
			
			private static Builder create()
			{
				return new Builder();
			}
			
			/**
			 * Restores every field to an empty string and clears its bit. The superclass call also
			 * drops the unknown fields.
			 */
			public ApnsPushReq.Builder clear()
			{
				super.clear();
				this.deviceVersion_ = "";
				this.bitField0_ = (this.bitField0_ & ~0x00000001);
				this.token_ = "";
				this.bitField0_ = (this.bitField0_ & ~0x00000002);
				this.msgid_ = "";
				this.bitField0_ = (this.bitField0_ & ~0x00000004);
				this.toid_ = "";
				this.bitField0_ = (this.bitField0_ & ~0x00000008);
				return this;
			}
			
			/**
			 * Snapshots through buildPartial, so cloning works even while required fields are
			 * unset.
			 */
			public ApnsPushReq.Builder clone()
			{
				return create().mergeFrom(buildPartial());
			}
			
			public Descriptors.Descriptor
			getDescriptorForType()
			{
				return ImHxapns.internal_static_im_ApnsPushReq_descriptor;
			}
			
			public ApnsPushReq
			getDefaultInstanceForType()
			{
				return ApnsPushReq.getDefaultInstance();
			}
			
			/**
			 * Throws an uninitialized-message exception when deviceVersion or token has not been
			 * set. buildPartial is the unchecked path.
			 */
			public ApnsPushReq build()
			{
				ApnsPushReq result = buildPartial();
				if (!result.isInitialized())
				{
					throw newUninitializedMessageException(result);
				}
				return result;
			}
			
			/**
			 * Copies all four values whatever the bits say, so an unset field carries the
			 * builder's empty default. Only the bits that are set carry over. For example, a
			 * builder with just the token set yields result.bitField0_ == 0x2. The String or
			 * ByteString references are shared, which is harmless because both types are
			 * immutable.
			 */
			public ApnsPushReq buildPartial()
			{
				ApnsPushReq result = new ApnsPushReq(this);
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 0x00000001) == 0x00000001))
				{
					to_bitField0_ |= 0x00000001;
				}
				result.deviceVersion_ = this.deviceVersion_;
				if (((from_bitField0_ & 0x00000002) == 0x00000002))
				{
					to_bitField0_ |= 0x00000002;
				}
				result.token_ = this.token_;
				if (((from_bitField0_ & 0x00000004) == 0x00000004))
				{
					to_bitField0_ |= 0x00000004;
				}
				result.msgid_ = this.msgid_;
				if (((from_bitField0_ & 0x00000008) == 0x00000008))
				{
					to_bitField0_ |= 0x00000008;
				}
				result.toid_ = this.toid_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}
			
			/**
			 * A message of this exact type takes the typed path. Any other message goes to the
			 * superclass's descriptor-driven merge.
			 */
			public ApnsPushReq.Builder mergeFrom(Message other)
			{
				if (other instanceof ApnsPushReq)
				{
					return mergeFrom((ApnsPushReq) other);
				} else
				{
					super.mergeFrom(other);
					return this;
				}
			}
			
			/**
			 * The identity check skips the default instance, which has nothing set. Each field
			 * that is set in other overwrites the builder's value and sets its bit; unset fields
			 * leave the builder alone. Unknown fields are merged last.
			 */
			public ApnsPushReq.Builder mergeFrom(ApnsPushReq other)
			{
				if (other == ApnsPushReq.getDefaultInstance()) return this;
				if (other.hasDeviceVersion())
				{
					this.bitField0_ |= 0x00000001;
					this.deviceVersion_ = other.deviceVersion_;
					onChanged();
				}
				if (other.hasToken())
				{
					this.bitField0_ |= 0x00000002;
					this.token_ = other.token_;
					onChanged();
				}
				if (other.hasMsgid())
				{
					this.bitField0_ |= 0x00000004;
					this.msgid_ = other.msgid_;
					onChanged();
				}
				if (other.hasToid())
				{
					this.bitField0_ |= 0x00000008;
					this.toid_ = other.toid_;
					onChanged();
				}
				mergeUnknownFields(other.getUnknownFields());
				return this;
			}
			
			/**
			 * Not memoized, unlike the message's version, because the builder's fields can still
			 * change.
			 */
			public final boolean isInitialized()
			{
				if (!hasDeviceVersion())
				{
					return false;
				}
				if (!hasToken())
				{
					return false;
				}
				return true;
			}
			
			/**
			 * If parsing fails, the fields read before the error are merged anyway and the
			 * exception is then rethrown. The caller's builder can therefore hold a partial
			 * update. Fields set in the parsed data overwrite earlier builder values.
			 */
			public ApnsPushReq.Builder mergeFrom(CodedInputStream input,
			                                     ExtensionRegistryLite extensionRegistry)
					throws IOException
			{
				ApnsPushReq parsedMessage = null;
				try
				{
					parsedMessage = ApnsPushReq.PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e)
				{
					parsedMessage = (ApnsPushReq) e.getUnfinishedMessage();
					throw e;
				} finally
				{
					if (parsedMessage != null)
					{
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}
			
			/**
			 * Same bit layout as the message: 0x1 deviceVersion, 0x2 token, 0x4 msgid, 0x8 toid.
			 */
			private int bitField0_;
			
			/**
			 * Starts empty with its bit clear, matching the default instance.
			 */
			private Object deviceVersion_ = "";
			
			public boolean hasDeviceVersion()
			{
				return ((this.bitField0_ & 0x00000001) == 0x00000001);
			}
			
			public String getDeviceVersion()
			{
				Object ref = this.deviceVersion_;
				if (!(ref instanceof String))
				{
					ByteString bs = (ByteString) ref;
					String s = bs.toStringUtf8();
					if (bs.isValidUtf8())
					{
						this.deviceVersion_ = s;
					}
					return s;
				} else
				{
					return (String) ref;
				}
			}
			
			public ByteString getDeviceVersionBytes()
			{
				Object ref = this.deviceVersion_;
				if ((ref instanceof String))
				{
					ByteString b =
							ByteString.copyFromUtf8(
									(String) ref);
					this.deviceVersion_ = b;
					return b;
				} else
				{
					return (ByteString) ref;
				}
			}
			
			/**
			 * Null is rejected before any state changes. An empty string is accepted and still
			 * sets the bit, so hasDeviceVersion becomes true and the required check passes.
			 */
			public ApnsPushReq.Builder setDeviceVersion(String value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x00000001;
				this.deviceVersion_ = value;
				onChanged();
				return this;
			}
			
			/**
			 * Takes the value back from the default instance, an empty string, and clears the bit
			 * so the required check fails again until the field is set.
			 */
			public ApnsPushReq.Builder clearDeviceVersion()
			{
				this.bitField0_ = (this.bitField0_ & ~0x00000001);
				this.deviceVersion_ = ApnsPushReq.getDefaultInstance().getDeviceVersion();
				onChanged();
				return this;
			}
			
			/**
			 * Stores the bytes without checking UTF-8. writeTo sends them unchanged, and
			 * getDeviceVersion returns a replacement-character decoding of them.
			 */
			public ApnsPushReq.Builder setDeviceVersionBytes(ByteString value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x00000001;
				this.deviceVersion_ = value;
				onChanged();
				return this;
			}
			
			private Object token_ = "";
			
			public boolean hasToken()
			{
				return ((this.bitField0_ & 0x00000002) == 0x00000002);
			}
			
			public String getToken()
			{
				Object ref = this.token_;
				if (!(ref instanceof String))
				{
					ByteString bs = (ByteString) ref;
					String s = bs.toStringUtf8();
					if (bs.isValidUtf8())
					{
						this.token_ = s;
					}
					return s;
				} else
				{
					return (String) ref;
				}
			}
			
			public ByteString getTokenBytes()
			{
				Object ref = this.token_;
				if ((ref instanceof String))
				{
					ByteString b =
							ByteString.copyFromUtf8(
									(String) ref);
					this.token_ = b;
					return b;
				} else
				{
					return (ByteString) ref;
				}
			}
			
			/**
			 * The token setters follow the same rules as deviceVersion: null throws, and an empty
			 * string counts as set.
			 */
			public ApnsPushReq.Builder setToken(String value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x00000002;
				this.token_ = value;
				onChanged();
				return this;
			}
			
			public ApnsPushReq.Builder clearToken()
			{
				this.bitField0_ = (this.bitField0_ & ~0x00000002);
				this.token_ = ApnsPushReq.getDefaultInstance().getToken();
				onChanged();
				return this;
			}
			
			public ApnsPushReq.Builder setTokenBytes(ByteString value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x00000002;
				this.token_ = value;
				onChanged();
				return this;
			}
			
			private Object msgid_ = "";
			
			public boolean hasMsgid()
			{
				return ((this.bitField0_ & 0x00000004) == 0x00000004);
			}
			
			public String getMsgid()
			{
				Object ref = this.msgid_;
				if (!(ref instanceof String))
				{
					ByteString bs = (ByteString) ref;
					String s = bs.toStringUtf8();
					if (bs.isValidUtf8())
					{
						this.msgid_ = s;
					}
					return s;
				} else
				{
					return (String) ref;
				}
			}
			
			public ByteString getMsgidBytes()
			{
				Object ref = this.msgid_;
				if ((ref instanceof String))
				{
					ByteString b =
							ByteString.copyFromUtf8(
									(String) ref);
					this.msgid_ = b;
					return b;
				} else
				{
					return (ByteString) ref;
				}
			}
			
			/**
			 * Setting msgid marks it present, so writeTo will emit it even when the value is
			 * empty.
			 */
			public ApnsPushReq.Builder setMsgid(String value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x00000004;
				this.msgid_ = value;
				onChanged();
				return this;
			}
			
			public ApnsPushReq.Builder clearMsgid()
			{
				this.bitField0_ = (this.bitField0_ & ~0x00000004);
				this.msgid_ = ApnsPushReq.getDefaultInstance().getMsgid();
				onChanged();
				return this;
			}
			
			public ApnsPushReq.Builder setMsgidBytes(ByteString value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x00000004;
				this.msgid_ = value;
				onChanged();
				return this;
			}
			
			private Object toid_ = "";
			
			public boolean hasToid()
			{
				return ((this.bitField0_ & 0x00000008) == 0x00000008);
			}
			
			public String getToid()
			{
				Object ref = this.toid_;
				if (!(ref instanceof String))
				{
					ByteString bs = (ByteString) ref;
					String s = bs.toStringUtf8();
					if (bs.isValidUtf8())
					{
						this.toid_ = s;
					}
					return s;
				} else
				{
					return (String) ref;
				}
			}
			
			public ByteString getToidBytes()
			{
				Object ref = this.toid_;
				if ((ref instanceof String))
				{
					ByteString b =
							ByteString.copyFromUtf8(
									(String) ref);
					this.toid_ = b;
					return b;
				} else
				{
					return (ByteString) ref;
				}
			}
			
			/**
			 * Same as setMsgid, for field 4 and bit 0x4's neighbour 0x8.
			 */
			public ApnsPushReq.Builder setToid(String value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x00000008;
				this.toid_ = value;
				onChanged();
				return this;
			}
			
			public ApnsPushReq.Builder clearToid()
			{
				this.bitField0_ = (this.bitField0_ & ~0x00000008);
				this.toid_ = ApnsPushReq.getDefaultInstance().getToid();
				onChanged();
				return this;
			}
			
			public ApnsPushReq.Builder setToidBytes(ByteString value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x00000008;
				this.toid_ = value;
				onChanged();
				return this;
			}
		}
	}
	
	/**
	 * Read-only view of the response, shared by ApnsPushRsp and its Builder.
	 */
	public interface ApnsPushRspOrBuilder extends MessageOrBuilder
	{
		boolean hasCode();
		
		ImHxcommon.ResultCode getCode();
	}
	
	/**
	 * Carries one required enum field, code, tracked by bit 0x1. isInitialized fails unless the
	 * field was set or parsed with a value that ResultCode recognises.
	 */
	public static final class ApnsPushRsp extends GeneratedMessage
			implements
			ApnsPushRspOrBuilder
	{
		// Use ApnsPushRsp.newBuilder() to construct.
		private ApnsPushRsp(GeneratedMessage.Builder<?> builder)
		{
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}
		
		private ApnsPushRsp(boolean noInit)
		{
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}
		
		private static final ApnsPushRsp defaultInstance = new ApnsPushRsp(true);
		
		static
		{
			defaultInstance.initFields();
		}
		
		public static ApnsPushRsp getDefaultInstance()
		{
			return defaultInstance;
		}
		
		public ApnsPushRsp getDefaultInstanceForType()
		{
			return this.defaultInstance;
		}
		
		private final UnknownFieldSet unknownFields;
		
		@Override
		public final UnknownFieldSet getUnknownFields()
		{
			return this.unknownFields;
		}
		
		/**
		 * Tag 8 is field 1 with the varint wire type. A number that ResultCode.valueOf does not
		 * map is kept as a varint in the unknown fields and leaves the bit clear. Such a response
		 * fails isInitialized, so parseFrom throws, but writeTo would still write the raw number
		 * back out.
		 */
		private ApnsPushRsp(CodedInputStream input,
		                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
		{
			initFields();
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
			try
			{
				boolean done = false;
				while (!done)
				{
					int tag = input.readTag();
					switch (tag)
					{
						case 0:
							done = true;
							break;
						default:
						{
							if (!parseUnknownField(input, unknownFields,
									extensionRegistry, tag))
							{
								done = true;
							}
							break;
						}
						case 8:
						{
							int rawValue = input.readEnum();
							ImHxcommon.ResultCode value = ImHxcommon.ResultCode.valueOf(rawValue);
							if (value == null)
							{
								unknownFields.mergeVarintField(1, rawValue);
							} else
							{
								this.bitField0_ |= 0x00000001;
								this.code_ = value;
							}
							break;
						}
					}
				}
			} catch (InvalidProtocolBufferException e)
			{
				throw e.setUnfinishedMessage(this);
			} catch (IOException e)
			{
				throw new InvalidProtocolBufferException(
						e.getMessage()).setUnfinishedMessage(this);
			} finally
			{
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}
		
		public static final Descriptors.Descriptor
		getDescriptor()
		{
			return ImHxapns.internal_static_im_ApnsPushRsp_descriptor;
		}
		
		protected GeneratedMessage.FieldAccessorTable
		internalGetFieldAccessorTable()
		{
			return ImHxapns.internal_static_im_ApnsPushRsp_fieldAccessorTable
					.ensureFieldAccessorsInitialized(ApnsPushRsp.class, ApnsPushRsp.Builder.class);
		}
		
		public static Parser<ApnsPushRsp> PARSER =
				new AbstractParser<ApnsPushRsp>()
				{
					public ApnsPushRsp parsePartialFrom(CodedInputStream input,
					                                    ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
					{
						return new ApnsPushRsp(input, extensionRegistry);
					}
				};
		
		@Override
		public Parser<ApnsPushRsp> getParserForType()
		{
			return this.PARSER;
		}
		
		private int bitField0_;
		
		public static final int CODE_FIELD_NUMBER = 1;
		/**
		 * Never null: initFields and the Builder both start it at NO_ERROR, and setCode rejects
		 * null.
		 */
		private ImHxcommon.ResultCode code_;
		/**
		 * <code>required .im.ResultCode code = 1;</code>
		 */
		public boolean hasCode()
		{
			return ((this.bitField0_ & 0x00000001) == 0x00000001);
		}
		
		/**
		 * <code>required .im.ResultCode code = 1;</code>
		 */
		public ImHxcommon.ResultCode getCode()
		{
			return this.code_;
		}
		
		private void initFields()
		{
			// getCode returns NO_ERROR even when the field was never set, so callers must check
			// hasCode to tell a real NO_ERROR from an absent code.
			this.code_ = ImHxcommon.ResultCode.NO_ERROR;
		}
		
		private byte memoizedIsInitialized = -1;
		
		@Override
		public final boolean isInitialized()
		{
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized != -1)
			{
				return isInitialized == 1;
			}
			if (!hasCode())
			{
				this.memoizedIsInitialized = 0;
				return false;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}
		
		/**
		 * The enum is written by its numeric value, not its name, and only when its bit is set.
		 */
		public void writeTo(CodedOutputStream output)
				throws IOException
		{
			getSerializedSize();
			if (((this.bitField0_ & 0x00000001) == 0x00000001))
			{
				output.writeEnum(1, this.code_.getNumber());
			}
			getUnknownFields().writeTo(output);
		}
		
		private int memoizedSerializedSize = -1;
		
		/**
		 * computeEnumSize counts one tag byte plus the varint size of the number, so any number
		 * from 0 to 127 costs 2 bytes. Unknown fields, including an unrecognised code, are added
		 * afterwards.
		 */
		@Override
		public int getSerializedSize()
		{
			int size = this.memoizedSerializedSize;
			if (size != -1)
			{
				return size;
			}
			
			size = 0;
			if (((this.bitField0_ & 0x00000001) == 0x00000001))
			{
				size += CodedOutputStream
						.computeEnumSize(1, this.code_.getNumber());
			}
			size += getUnknownFields().getSerializedSize();
			this.memoizedSerializedSize = size;
			return size;
		}
		
		private static final long serialVersionUID = 0L;
		
		@Override
		protected Object writeReplace()
				throws ObjectStreamException
		{
			return super.writeReplace();
		}
		
		public static ApnsPushRsp parseFrom(ByteString data)
				throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data);
		}
		
		public static ApnsPushRsp parseFrom(ByteString data,
		                                    ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data, extensionRegistry);
		}
		
		public static ApnsPushRsp parseFrom(byte[] data)
				throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data);
		}
		
		public static ApnsPushRsp parseFrom(byte[] data,
		                                    ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException
		{
			return PARSER.parseFrom(data, extensionRegistry);
		}
		
		public static ApnsPushRsp parseFrom(InputStream input)
				throws IOException
		{
			return PARSER.parseFrom(input);
		}
		
		public static ApnsPushRsp parseFrom(InputStream input,
		                                    ExtensionRegistryLite extensionRegistry)
				throws IOException
		{
			return PARSER.parseFrom(input, extensionRegistry);
		}
		
		public static ApnsPushRsp parseDelimitedFrom(InputStream input)
				throws IOException
		{
			return PARSER.parseDelimitedFrom(input);
		}
		
		public static ApnsPushRsp parseDelimitedFrom(
				InputStream input,
				ExtensionRegistryLite extensionRegistry)
				throws IOException
		{
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}
		
		public static ApnsPushRsp parseFrom(CodedInputStream input)
				throws IOException
		{
			return PARSER.parseFrom(input);
		}
		
		public static ApnsPushRsp parseFrom(CodedInputStream input,
		                                    ExtensionRegistryLite extensionRegistry)
				throws IOException
		{
			return PARSER.parseFrom(input, extensionRegistry);
		}
		
		public static ApnsPushRsp.Builder newBuilder()
		{
			return ApnsPushRsp.Builder.create();
		}
		
		@Override
		public ApnsPushRsp.Builder newBuilderForType()
		{
			return newBuilder();
		}
		
		public static ApnsPushRsp.Builder newBuilder(ApnsPushRsp prototype)
		{
			return newBuilder().mergeFrom(prototype);
		}
		
		@Override
		public ApnsPushRsp.Builder toBuilder()
		{
			return newBuilder(this);
		}
		
		@Override
		protected ApnsPushRsp.Builder newBuilderForType(
				BuilderParent parent)
		{
			ApnsPushRsp.Builder builder = new ApnsPushRsp.Builder(parent);
			return builder;
		}
		
		public static final class Builder extends GeneratedMessage.Builder<ApnsPushRsp.Builder>
				implements
				ApnsPushRspOrBuilder
		{
			public static final Descriptors.Descriptor
			getDescriptor()
			{
				return ImHxapns.internal_static_im_ApnsPushRsp_descriptor;
			}
			
			protected GeneratedMessage.FieldAccessorTable
			internalGetFieldAccessorTable()
			{
				return ImHxapns.internal_static_im_ApnsPushRsp_fieldAccessorTable
						.ensureFieldAccessorsInitialized(ApnsPushRsp.class, ApnsPushRsp.Builder.class);
			}
			
			// Construct using ImHxapns.ApnsPushRsp.newBuilder()
			private Builder()
			{
				maybeForceBuilderInitialization();
			}
			
			private Builder(
					BuilderParent parent)
			{
				super(parent);
				maybeForceBuilderInitialization();
			}
			
			private void maybeForceBuilderInitialization()
			{
				if (ApnsPushRsp.alwaysUseFieldBuilders)
				{
				}
			}
			
			private static Builder create()
			{
				return new Builder();
			}
			
			/**
			 * Resets code to NO_ERROR and clears its bit, so build() fails until setCode is called
			 * again.
			 */
			public ApnsPushRsp.Builder clear()
			{
				super.clear();
				this.code_ = ImHxcommon.ResultCode.NO_ERROR;
				this.bitField0_ = (this.bitField0_ & ~0x00000001);
				return this;
			}
			
			public ApnsPushRsp.Builder clone()
			{
				return create().mergeFrom(buildPartial());
			}
			
			public Descriptors.Descriptor
			getDescriptorForType()
			{
				return ImHxapns.internal_static_im_ApnsPushRsp_descriptor;
			}
			
			public ApnsPushRsp
			getDefaultInstanceForType()
			{
				return ApnsPushRsp.getDefaultInstance();
			}
			
			public ApnsPushRsp build()
			{
				ApnsPushRsp result = buildPartial();
				if (!result.isInitialized())
				{
					throw newUninitializedMessageException(result);
				}
				return result;
			}
			
			/**
			 * Copies code and carries bit 0x1 only if the builder had it set.
			 */
			public ApnsPushRsp buildPartial()
			{
				ApnsPushRsp result = new ApnsPushRsp(this);
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 0x00000001) == 0x00000001))
				{
					to_bitField0_ |= 0x00000001;
				}
				result.code_ = this.code_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}
			
			public ApnsPushRsp.Builder mergeFrom(Message other)
			{
				if (other instanceof ApnsPushRsp)
				{
					return mergeFrom((ApnsPushRsp) other);
				} else
				{
					super.mergeFrom(other);
					return this;
				}
			}
			
			/**
			 * Goes through setCode, so onChanged fires exactly as it would for a direct set.
			 */
			public ApnsPushRsp.Builder mergeFrom(ApnsPushRsp other)
			{
				if (other == ApnsPushRsp.getDefaultInstance()) return this;
				if (other.hasCode())
				{
					setCode(other.getCode());
				}
				mergeUnknownFields(other.getUnknownFields());
				return this;
			}
			
			public final boolean isInitialized()
			{
				if (!hasCode())
				{
					return false;
				}
				return true;
			}
			
			/**
			 * As in the request builder, fields parsed before a failure are merged and the
			 * exception is then rethrown.
			 */
			public ApnsPushRsp.Builder mergeFrom(CodedInputStream input,
			                                     ExtensionRegistryLite extensionRegistry)
					throws IOException
			{
				ApnsPushRsp parsedMessage = null;
				try
				{
					parsedMessage = ApnsPushRsp.PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e)
				{
					parsedMessage = (ApnsPushRsp) e.getUnfinishedMessage();
					throw e;
				} finally
				{
					if (parsedMessage != null)
					{
						mergeFrom(parsedMessage);
					}
				}
				return this;
			}
			
			private int bitField0_;
			
			private ImHxcommon.ResultCode code_ = ImHxcommon.ResultCode.NO_ERROR;
			/**
			 * <code>required .im.ResultCode code = 1;</code>
			 */
			public boolean hasCode()
			{
				return ((this.bitField0_ & 0x00000001) == 0x00000001);
			}
			
			/**
			 * <code>required .im.ResultCode code = 1;</code>
			 */
			public ImHxcommon.ResultCode getCode()
			{
				return this.code_;
			}
			
			/**
			 * <code>required .im.ResultCode code = 1;</code>
			 */
			public ApnsPushRsp.Builder setCode(ImHxcommon.ResultCode value)
			{
				if (value == null)
				{
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x00000001;
				this.code_ = value;
				onChanged();
				return this;
			}
			
			/**
			 * <code>required .im.ResultCode code = 1;</code>
			 */
			public ApnsPushRsp.Builder clearCode()
			{
				this.bitField0_ = (this.bitField0_ & ~0x00000001);
				this.code_ = ImHxcommon.ResultCode.NO_ERROR;
				onChanged();
				return this;
			}
		}
	}
	
	/**
	 * Assigned once by the static block below. They are read by each message's getDescriptor and
	 * by internalGetFieldAccessorTable.
	 */
	private static final Descriptors.Descriptor
			internal_static_im_ApnsPushReq_descriptor;
	private static GeneratedMessage.FieldAccessorTable
			internal_static_im_ApnsPushReq_fieldAccessorTable;
	private static final Descriptors.Descriptor
			internal_static_im_ApnsPushRsp_descriptor;
	private static GeneratedMessage.FieldAccessorTable
			internal_static_im_ApnsPushRsp_fieldAccessorTable;
	
	public static Descriptors.FileDescriptor
	getDescriptor()
	{
		return descriptor;
	}
	
	/**
	 * Set by the assigner callback while the file descriptor is being built, not by a direct
	 * assignment in the static block.
	 */
	private static Descriptors.FileDescriptor
			descriptor;
	
	/**
	 * Builds the file descriptor from the embedded serialized definition, with ImHxcommon's
	 * descriptor as its one dependency, which must resolve because ApnsPushRsp's field uses
	 * ResultCode. The steps must run in this order: the descriptor must exist before the message
	 * types are read from it by index.
	 */
	static
	{
		String[] descriptorData = {
				"\n\017im.hxapns.proto\022\002im\032\021im.hxcommon.proto\"" +
						"P\n\013ApnsPushReq\022\025\n\rdeviceVersion\030\001 \002(\t\022\r\n" +
						"\005token\030\002 \002(\t\022\r\n\005msgid\030\003 \001(\t\022\f\n\004toid\030\004 \001(\t" +
						"\"+\n\013ApnsPushRsp\022\034\n\004code\030\001 \002(\0162\016.im.ResultC" +
						"ode"
		};
		// The callback stores the built root in descriptor. Returning null means no extension
		// registry needs to be populated.
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
				new Descriptors.FileDescriptor.InternalDescriptorAssigner()
				{
					public ExtensionRegistry assignDescriptors(
							Descriptors.FileDescriptor root)
					{
						ImHxapns.descriptor = root;
						return null;
					}
				};
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
				new Descriptors.FileDescriptor[]
						{
								ImHxcommon.getDescriptor(),
						}, assigner);
		// Index 0 and index 1 follow the order in which the messages are declared in the embedded
		// definition. Reordering that data without changing these indexes would swap the two
		// message types.
		internal_static_im_ApnsPushReq_descriptor =
				getDescriptor().getMessageTypes().get(0);
		// These names are joined with prefixes such as get, has and set to find the accessor
		// methods by reflection. They must match the field order in the descriptor, so adding a
		// field means extending this array in the same position.
		internal_static_im_ApnsPushReq_fieldAccessorTable = new
				GeneratedMessage.FieldAccessorTable(
				internal_static_im_ApnsPushReq_descriptor,
				new String[]{"DeviceVersion", "Token", "Msgid", "Toid",});
		internal_static_im_ApnsPushRsp_descriptor =
				getDescriptor().getMessageTypes().get(1);
		internal_static_im_ApnsPushRsp_fieldAccessorTable = new
				GeneratedMessage.FieldAccessorTable(
				internal_static_im_ApnsPushRsp_descriptor,
				new String[]{"Code",});
		// Touches the dependency's descriptor once more, so its class is initialized by the time
		// this block finishes.
		ImHxcommon.getDescriptor();
	}
}
